/*
 * Hashes a string's bytes with MD5 and returns the digest as lower-case hex, 32 characters, or
 * null when the platform has no MD5.
 */
package com.melmetia.alpha.utils

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

fun String.getMD5(): String? {
    return try {
        val instance = MessageDigest.getInstance("MD5")
        val sb = StringBuilder()
        val digest = instance.digest(this.toByteArray())
        for (b in digest) {
            // Each byte becomes two upper-case hex digits; the whole string is lower-cased
            // afterwards.
            sb.append(String.format("%02X", b))
        }
        sb.toString().lowercase()
    } catch (e: NoSuchAlgorithmException) {
        e.printStackTrace()
        null
    }
}

/*
 * Opens the app's private preferences file under one fixed name, shared by every caller.
 */
package com.melmetia.alpha.utils

import android.content.Context
import android.content.SharedPreferences

fun getSharedPreferences(context: Context): SharedPreferences {
    return context.getSharedPreferences(SPREF_NAME, Context.MODE_PRIVATE)
}

private const val SPREF_NAME = "AppData"

@file:JvmName("ApiControllerKt")

package com.melmetia.alpha.utils

import java.io.InputStream
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.internal.closeQuietly
import okio.BufferedSink
import okio.source
import okio.Source

private var _apiController: ApiController? = null

fun initApi() {
    _apiController = ApiController()
}

val apiController: ApiController
    get() = _apiController!!

const val BASE_URL = "http://203.0.113.10:7888/"
const val TEST_BASE_URL = "http://203.0.113.10:6888/"

const val KEY_LOGIN = "login"
const val KEY_PASS = "pass"
const val KEY_TOKEN = "token"

const val PROTECTED_TOKEN_VALID_TIME = 10 * 60 * 1000L
const val CACHE_SIZE = 5 * 1024 * 1024L

internal fun requestBodyFromStream(mediaType: MediaType?, inputStream: InputStream): RequestBody {
    return object : RequestBody() {
        override fun contentType(): MediaType? {
            return mediaType
        }

        // available() is not the stream's size, so the length is left unknown and the body is
        // sent chunked.
        override fun contentLength(): Long {
            return -1
        }

        override fun writeTo(sink: BufferedSink) {
            var source: Source? = null
            try {
                source = inputStream.source()
                sink.writeAll(source!!)
            } catch (e: Exception) {
                e.printStackTrace()
                throw e
            } finally {
                if (source != null) {
                    source.closeQuietly()
                }
            }
        }
    }
}

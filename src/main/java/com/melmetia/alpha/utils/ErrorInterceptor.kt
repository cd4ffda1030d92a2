package com.melmetia.alpha.utils

import android.content.Intent
import com.melmetia.alpha.applicationContext
import okhttp3.Interceptor
import okhttp3.Response

class ErrorInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        // An "expired" 401 is renewed by ApiController itself; any other 401 asks for a new login.
        if (response.code == 401 && !response.peekBody(65536).string().contains("expired", true)) {
            applicationContext.sendBroadcast(Intent(IntentHelper.ACTION_NEED_RELOGIN))
        }
        return response
    }
}

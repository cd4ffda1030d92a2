package com.melmetia.alpha.utils

import android.content.Intent
import com.melmetia.alpha.applicationContext
import okhttp3.Interceptor
import okhttp3.Response

class ErrorInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (response.code() == 401) {
            applicationContext.sendBroadcast(Intent(IntentHelper.ACTION_NEED_RELOGIN))
        }
        return response
    }
}

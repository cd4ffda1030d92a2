/*
 * Keeps a growing log text, the push token and the phone number in the private "settings"
 * preferences, always through the application context.
 */
package com.melmetia.alpha.utils

import android.content.Context
import com.melmetia.alpha.applicationContext

object Settings {

    fun clearLogs() {
        getPrefs(applicationContext).edit()
            .putString(KEY_LOG, "")
            .apply()
    }

    /**
     * Appends by reading the whole stored text and writing it back with a newline before the
     * entry. A null entry is written as the word null, and the log keeps growing until clearLogs.
     */
    fun logData(newLog: String?) {
        val logs = getPrefs(applicationContext).getString(KEY_LOG, "")
        getPrefs(applicationContext).edit()
            .putString(KEY_LOG, "$logs\n$newLog")
            .apply()
    }

    fun getLogs(): String? = getPrefs(applicationContext).getString(KEY_LOG, "")

    var pushToken: String?
        get() = getPrefs(applicationContext).getString(KEY_PUSH_TOKEN, null)
        set(token) = getPrefs(applicationContext).edit().putString(KEY_PUSH_TOKEN, token).apply()

    var phone: String?
        get() = getPrefs(applicationContext).getString(KEY_PHONE, null)
        set(token) = getPrefs(applicationContext).edit().putString(KEY_PHONE, token).apply()

    private fun getPrefs(cntx: Context) = cntx.getSharedPreferences("settings", Context.MODE_PRIVATE)

    private const val KEY_PUSH_TOKEN = "push_token"
    private const val KEY_PHONE = "phone"
    private const val KEY_LOG = "logs"
}

/*
 * Sets up process-wide state when the application starts. It publishes the Application as a global
 * context, registers activity lifecycle callbacks, and loads or creates a persistent client id. It
 * then initialises the API and the data-update processor and makes sure the bus notification
 * channel exists. Anything that reads applicationContext or clientId must run after this onCreate.
 */
package com.melmetia.alpha

import android.content.Context
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import android.os.SystemClock
import androidx.annotation.RequiresApi
import androidx.multidex.MultiDexApplication
import com.melmetia.alpha.callbacks.LifecycleCallbacks
import com.melmetia.alpha.task.setupDataUpdateProcessor
import com.melmetia.alpha.utils.getSharedPreferences
import com.melmetia.alpha.utils.initApi

const val KEY_CLIENT_ID = "clientId"
/**
 * Stays empty until App.onCreate either reads the stored value from preferences or generates a new
 * one.
 */
var clientId = ""
const val BUS_CHANNEL_ID = "bus_channel_id"

private var applicationContextObject: Context? = null

/**
 * Throws a NullPointerException if it is read before App.onCreate has stored the instance.
 */
val applicationContext: Context
    get() = applicationContextObject!!

class App : MultiDexApplication() {

    override fun onCreate() {
        super.onCreate()

        applicationContextObject = this

        registerActivityLifecycleCallbacks(LifecycleCallbacks)

        val prefs = getSharedPreferences(this)
        val guid = prefs.getString(KEY_CLIENT_ID, null)

        if (guid == null) {

            // First launch: build a client id from the current times and keep it
            clientId = "droid_" + System.currentTimeMillis() + SystemClock.currentThreadTimeMillis()
            // apply writes in the background; on every later launch the stored value is found, so
            // the same id is kept.
            prefs.edit().putString(KEY_CLIENT_ID, clientId).apply()

        } else {

            clientId = guid
        }

        initApi()

        setupDataUpdateProcessor()
        resolveNotificationChannels()
    }

    private fun resolveNotificationChannels() {
        // Notification channels exist only from API 26 (O), so older versions need no setup.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return

        val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val channelBus = nm.getNotificationChannel(BUS_CHANNEL_ID)
        // The channel is created only when it is missing; later launches skip this, which leaves
        // any user changes to the channel untouched.
        if (channelBus == null) {
            createChannel(nm)
        }

    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createChannel(nm: NotificationManager) {

        nm.createNotificationChannel(
                NotificationChannel(BUS_CHANNEL_ID, "Уведомления о прибытии автобусов", NotificationManager.IMPORTANCE_HIGH)
        )
    }

}

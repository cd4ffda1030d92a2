package com.melmetia.alpha.receiver

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import androidx.core.app.NotificationCompat
import com.melmetia.alpha.BUS_CHANNEL_ID
import com.melmetia.alpha.R
import com.melmetia.alpha.utils.getSharedPreferences
import kotlin.math.abs

class BusTimerReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val prefs = getSharedPreferences(context)
        val alarmTime = prefs.getLong(TARGET_TIME, -1)
        val currentTime = System.currentTimeMillis()
        val minutes = intent.getIntExtra(EXTRA_TIME_MINUTES, 0)
        // Only notify when the alarm fires close to the stored target time
        if (alarmTime != -1L && abs(alarmTime - currentTime) < TIME_DELTA) {
            showNotification(context, minutes)
            unscheduleAlarm(context)
        }
    }

    private fun showNotification(context: Context, minutes: Int) {
        val sound: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notification = NotificationCompat.Builder(context,
                BUS_CHANNEL_ID)
                .setContentTitle("Внимание")
                .setContentText("Автобус приедет через $minutes минут")
                .setColor(context.resources.getColor(R.color.colorAccent))
                .setSmallIcon(R.drawable.ic_notification_bus)
                .setContentIntent(getBusesActivityPendingIntent(context))
                .setSound(sound)
                .setVibrate(longArrayOf(500, 500, 500, 500, 500, 500, 500, 500, 500))
                .build()

        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.notify(0, notification)
    }
}

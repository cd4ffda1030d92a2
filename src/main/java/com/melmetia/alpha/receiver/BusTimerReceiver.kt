/*
 * Sets, fires and cancels one reminder that a bus will arrive in a given number of minutes.
 * scheduleAlarm turns a day offset and a time of day into an absolute trigger time. It registers
 * that time through setAlarmToTime and saves both the trigger and the minutes in shared
 * preferences. When the broadcast arrives near the saved trigger, BusTimerReceiver shows the
 * notification and then calls unscheduleAlarm, which cancels the alarm and clears both keys. Those
 * preferences are the shared state that says whether an alarm is pending.
 */
package com.melmetia.alpha.receiver

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import com.melmetia.alpha.BUS_CHANNEL_ID
import com.melmetia.alpha.R
import com.melmetia.alpha.activity.MainActivity
import com.melmetia.alpha.dialog.MILLIS_IN_DAY
import com.melmetia.alpha.utils.getDayStartTime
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
            // Clearing the keys here means a later duplicate broadcast reads -1 and is ignored.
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
        manager.notify(NOTIFICATION_ID, notification)
    }
}

/**
 * Setting the package limits delivery of this broadcast to this app.
 */
private fun getIntent(context: Context, time: Int): Intent =
        Intent(TIMER_ACTION).putExtra(EXTRA_TIME_MINUTES, time)
            .setPackage(context.packageName)

/**
 * Extras play no part in PendingIntent matching, so every call gives the same identity. This is
 * why unscheduleAlarm can cancel with minutes set to 0. FLAG_CANCEL_CURRENT makes sure the newest
 * minutes extra is the one delivered.
 */
private fun getPendingIntent(context: Context, time: Int) =
        PendingIntent.getBroadcast(context, 0, getIntent(context, time), PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)

private fun getBusesActivityIntent(context: Context) = Intent(context, MainActivity::class.java)
    .putExtra("com.melmetia.alpha.notif.buses", true)
    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

internal fun getBusesActivityPendingIntent(context: Context) = PendingIntent.getActivity(context, 1,
    getBusesActivityIntent(context), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

/**
 * Uses the most exact wake-up alarm the API level offers. On M and above the alarm also fires
 * while the device is idle.
 */
fun setAlarmToTime(context: Context, triggerTime: Long, time: Int) {
    val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    val pendingIntent = getPendingIntent(context, time)

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent)
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent)
    } else {
        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent)
    }
}

/**
 * Here to is milliseconds after getDayStartTime, days is a count of MILLIS_IN_DAY and time is the
 * lead in minutes. For example, to of 28,800,000 (08:00) with time 10 gives 07:50.
 */
fun scheduleAlarm(context: Context, to: Long, days: Int, time: Int) {
    // Cancelling first keeps at most one alarm pending.
    unscheduleAlarm(context)

    val timeMillis = getDayStartTime() + to - time * 1000 * 60 + days * MILLIS_IN_DAY
    setAlarmToTime(context, timeMillis, time)

    getSharedPreferences(context).edit()
        .putLong(TARGET_TIME, timeMillis)
        .putInt(MINUTES_TO_BUS, time)
        .apply()
}

fun unscheduleAlarm(context: Context) {
    val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    alarmManager.cancel(getPendingIntent(context, 0))

    getSharedPreferences(context).edit()
        .remove(TARGET_TIME)
        .remove(MINUTES_TO_BUS)
        .apply()
}

const val TIMER_ACTION = "com.melmetia.alpha.BusTimer"
const val TARGET_TIME = "target_alarm_time"
const val MINUTES_TO_BUS = "minutes_to_bus"
internal const val EXTRA_TIME_MINUTES = "extra_minutes"
/**
 * Five minutes in milliseconds. A broadcast that arrives further than this from the target is
 * treated as stale.
 */
internal const val TIME_DELTA = 5 * 60 * 1000
private const val NOTIFICATION_ID = 0

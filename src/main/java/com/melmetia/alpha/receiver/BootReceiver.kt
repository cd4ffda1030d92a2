/*
 * Re-registers the bus alarm that scheduleAlarm saved in preferences, but only when both keys are
 * present and the saved target is still in the future.
 */
package com.melmetia.alpha.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.melmetia.alpha.utils.getSharedPreferences

class BootReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        val prefs = getSharedPreferences(context)
        val alarmTimeMillis = prefs.getLong(TARGET_TIME, -1)
        val minutesBeforeBusArrives = prefs.getInt(MINUTES_TO_BUS, -1)
        // A value of -1 means the key was never saved. A target that has already passed is skipped
        // and stays stored.
        if (alarmTimeMillis != -1L &&
            minutesBeforeBusArrives != -1 &&
            alarmTimeMillis > System.currentTimeMillis()
        ) {
            setAlarmToTime(context, alarmTimeMillis, minutesBeforeBusArrives)
        }
    }
}

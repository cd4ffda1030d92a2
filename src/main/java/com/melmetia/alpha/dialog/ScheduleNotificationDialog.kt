/*
 * Lists reminder lead times before an arrival and schedules or cancels the alarm for the chosen
 * one. targetTime is read as milliseconds into a day, and days as whole days ahead. Only lead
 * times that still fit before that moment are listed, with a cancel entry last. After either
 * choice, the parent fragment is asked to refresh if it is an UpdatableActivity.
 */
package com.melmetia.alpha.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.melmetia.alpha.fragments.UpdatableActivity
import com.melmetia.alpha.receiver.scheduleAlarm
import com.melmetia.alpha.receiver.unscheduleAlarm
import com.melmetia.alpha.utils.getDayStartTime

class ScheduleNotificationDialog : BaseDialogFragment() {

    var targetTime: Long = 0
    var days: Int = 0

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val currentTime = System.currentTimeMillis() - getDayStartTime()
        // Example: targetTime 36,000,000 (10:00), days 0 and a current time of 34,800,000 (9:40)
        // give 1,200,000 / 60000 = 20, so 5, 10, 15 and 20 are offered. A target already past
        // leaves only the cancel entry.
        val minutesLeft = (targetTime + MILLIS_IN_DAY * days - currentTime) / 60000
        val availableMinutes = AVAILABLE_TIMES.filter {
            it <= minutesLeft
        }
        val availableChoices = availableMinutes.map {
            "За $it минут"
        }.toMutableList().also {
            it += "Отменить напоминание"
        }

        return AlertDialog.Builder(requireActivity())
            .setTitle("Напомнить о прибытии")
            .setItems(availableChoices.toTypedArray()) { _, which ->
                if (which == availableChoices.size - 1) {
                    unscheduleAlarm(requireContext())
                } else {
                    scheduleAlarm(requireContext(), targetTime, days, availableMinutes[which])
                }
                (parentFragment as? UpdatableActivity)?.update()
            }
            .setCancelable(true)
            .create()
    }


}

const val MILLIS_IN_DAY = 86400000L

internal val AVAILABLE_TIMES = arrayOf(5, 10, 15, 20, 30, 45)

fun createNotificationDialog(
    time: Long,
    daysCount: Int
) = ScheduleNotificationDialog().also {
    it.days = daysCount
    it.targetTime = time
}

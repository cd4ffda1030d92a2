@file:JvmName("ScheduleNotificationDialogKt")

package com.melmetia.alpha.dialog

const val MILLIS_IN_DAY = 86400000L

internal val AVAILABLE_TIMES = arrayOf(5, 10, 15, 20, 30, 45)

fun createNotificationDialog(
    time: Long,
    daysCount: Int
) = ScheduleNotificationDialog().also {
    it.days = daysCount
    it.targetTime = time
}

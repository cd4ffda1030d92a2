package com.melmetia.alpha.fragments

const val SUBWAY_SCREEN = "м. Бун. аллея"
const val MELMETIA_SCREEN = "Потапово"

/**
 * Refresh interval in milliseconds: 60_000 is one minute.
 */
const val TIMETABLE_UPDATE_TIME = 60_000L
const val NOTIFICATION_DIALOG_TAG = "notification dialog"

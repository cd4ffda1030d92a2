/*
 * Constant intent extra keys, actions and status codes shared across the app. ACTION_NEED_RELOGIN
 * is the action that ErrorInterceptor broadcasts for a 401 whose body lacks "expired", so
 * receivers must match this exact string.
 */
package com.melmetia.alpha.utils

object IntentHelper {
    const val EXTRA_TITLE = "title"
    const val EXTRA_URL = "url"

    const val OPEN_PAYMENT = "com.melmetia.alpha.notif.payment"
    const val NOTIF_SUBTITLE = "com.melmetia.alpha.notif.subtitle"
    const val NOTIF_TITLE = "com.melmetia.alpha.notif.title"
    const val EXTRA_PAYMENT = "com.melmetia.alpha.payment"
    const val EXTRA_BILL = "com.melmetia.alpha.bill"
    const val PAYMENT_RESULT = "com.melmetia.alpha.paymentResult"
    const val ACTION_NOTIFICATION_RECEIVED = "com.melmetia.alpha.notif.received"

    const val EXTRA_CONTRACT_NAME = "com.melmetia.alpha.contract_name"

    const val SUCCESS = 1
    const val CANCELED = 0
    const val WAITING = 2

    const val ACTION_NEED_RELOGIN = "need"
}

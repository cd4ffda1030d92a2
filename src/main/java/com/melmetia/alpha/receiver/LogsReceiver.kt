/*
 * Opens LogsActivity when the secret-code broadcast arrives. NEW_TASK is needed because a
 * receiver's context has no activity task.
 */
package com.melmetia.alpha.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.melmetia.alpha.activity.LogsActivity

class LogsReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        if ("android.provider.Telephony.SECRET_CODE" == intent?.action) {
            context.startActivity(Intent(context, LogsActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}

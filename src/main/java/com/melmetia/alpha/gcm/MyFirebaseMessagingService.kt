/*
 * Turns Firebase data messages into local notifications or ACTION_NOTIFICATION_RECEIVED
 * broadcasts, and sends refreshed push tokens to the server. onMessageReceived reads the title,
 * subtitle, type and id from the payload and passes them to checkNotifyMessages. That method uses
 * the type and the LifecycleCallbacks screen flags to choose between a notification, a broadcast,
 * or both; for event messages it first fetches the news item through apiController.
 * createNotification builds the tap intent, the channel and the notification. Settings.pushToken
 * is written on every token refresh.
 */
package com.melmetia.alpha.gcm

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.NotificationManager.IMPORTANCE_HIGH
import android.app.PendingIntent
import android.app.PendingIntent.FLAG_UPDATE_CURRENT
import android.app.PendingIntent.getActivity
import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationCompat.VISIBILITY_PUBLIC
import androidx.core.app.TaskStackBuilder
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.melmetia.alpha.R
import com.melmetia.alpha.activity.DetailNewsActivity
import com.melmetia.alpha.activity.KEY_ID
import com.melmetia.alpha.activity.KEY_TEXT
import com.melmetia.alpha.activity.KEY_TITLE
import com.melmetia.alpha.activity.MainActivity
import com.melmetia.alpha.callbacks.LifecycleCallbacks
import com.melmetia.alpha.utils.IntentHelper
import com.melmetia.alpha.utils.Settings
import com.melmetia.alpha.utils.apiController
import com.melmetia.alpha.utils.setupThreads

class MyFirebaseMessagingService : FirebaseMessagingService()
{
    companion object
    {
        // These serve as notification ids, so a new event notification replaces the previous event
        // one, and a new payment notification replaces the previous payment one.
        const val NOTIFICATION_CODE_EVENT = 56533
        const val NOTIFICATION_CODE_PAYMENT = 56534
    }

    override fun onNewToken(newToken: String)
    {
        super.onNewToken(newToken)
        registerToken( newToken )
        Log.e( "FM", "token refreshed" )
        Settings.logData( "token refreshed" )
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage)
    {
        remoteMessage.data.let {
            Log.e( "FM", "received message $it" )
            Settings.logData( "received message $it" )
            // A missing title, subtitle or type becomes an empty string, and a type other than
            // "event" or "payment" does nothing. The last argument is true only when
            // isMainActivityOnScreen equals false, and only payment messages use it.
            checkNotifyMessages(
                it["title"] ?: "",
                it["subtitle"] ?: "",
                it["type"] ?: "",
                it["id"],
                (LifecycleCallbacks.isMainActivityOnScreen == false)
            )
        }
    }

    private fun createNotification( title: String, body: String, isPayment: Boolean,
                                    titleNews: String? = null, newsText: String? = null )
    {
        // A payment tap opens MainActivity with OPEN_PAYMENT set. Any other tap opens
        // DetailNewsActivity with the news title and text as extras.
        val intent = when ( isPayment )
        {
            true -> Intent( this, MainActivity::class.java )
                        .putExtra( IntentHelper.OPEN_PAYMENT, true )
                        .addFlags( FLAG_ACTIVITY_CLEAR_TOP )

            else -> Intent( this, DetailNewsActivity::class.java )
                        .putExtra( KEY_TITLE, titleNews )
                        .putExtra( KEY_TEXT, newsText )
                        .addFlags( FLAG_ACTIVITY_CLEAR_TOP )
        }

        // Payments, and cases where MainActivity is already in the back stack, get a plain
        // activity PendingIntent. Otherwise TaskStackBuilder adds the declared parent activities,
        // so Back from the detail screen returns into them. Request code 0 with
        // FLAG_UPDATE_CURRENT means a later PendingIntent for the same activity reuses the earlier
        // one and replaces its extras.
        var resultPendingIntent:PendingIntent? = when
        {
            isPayment -> getActivity( this, 0 /* Request code */, intent, FLAG_UPDATE_CURRENT )
            LifecycleCallbacks.isInStackMainActivity -> getActivity( this, 0 /* Request code */, intent, FLAG_UPDATE_CURRENT )
            else -> TaskStackBuilder.create(this).run {

                // add the intent, which inflates the back stack
                addNextIntentWithParentStack( intent )
                // get the pending intent instance
                getPendingIntent( 0, FLAG_UPDATE_CURRENT)
            }
        }

        val soundUri:Uri = RingtoneManager.getDefaultUri( RingtoneManager.TYPE_NOTIFICATION )
        val channelId = "melmetia_channel"
        val builder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon( R.drawable.ic_notification )
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
            .setSound(soundUri)
            .setContentIntent( resultPendingIntent )
            .setPriority( NotificationCompat.PRIORITY_MAX )
            .setCategory( NotificationCompat.CATEGORY_EVENT )
            .setVisibility( VISIBILITY_PUBLIC )

        val manager = getSystemService( Context.NOTIFICATION_SERVICE ) as NotificationManager
        // Оповещения: Поскольку Android Oreo
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O )
        {
            // On API 26 and above a channel must exist before notify. Creating one again with the
            // same id keeps the existing channel. Priority drops to HIGH here, while older devices
            // keep PRIORITY_MAX.
            NotificationChannel(
                channelId,
                "App message",
                IMPORTANCE_HIGH
            ).also {

                builder.setPriority( NotificationCompat.PRIORITY_HIGH )
                it.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                manager.createNotificationChannel(it)
            }
        }

        manager.notify( if ( isPayment ) NOTIFICATION_CODE_PAYMENT else NOTIFICATION_CODE_EVENT,
            builder.build())
    }

    private fun checkNotifyMessages( title: String, subtitle: String, type: String, eventId: String?,
                                     isCreateNotifPayment: Boolean = false )
    {
        when ( type )
        {
            "event" ->
            {
                // Without an id there is nothing to fetch, so the message is dropped.
                if ( !eventId.isNullOrEmpty() )
                {
                    apiController.oneNewsSingle( eventId )
                        .setupThreads()
                        .subscribe (
                            { model ->

                                val text = model.html ?: model.description
                                // While the detail screen is visible, no notification is posted;
                                // instead the broadcast carries both titles, the text and the id.
                                if ( LifecycleCallbacks.isDetailActivityOnScreen )
                                {
                                    sendBroadcast( Intent( IntentHelper.ACTION_NOTIFICATION_RECEIVED )
                                        .putExtra( IntentHelper.NOTIF_TITLE, title )
                                        .putExtra( IntentHelper.NOTIF_SUBTITLE, subtitle )
                                        .putExtra( KEY_TITLE, model.title )
                                        .putExtra( KEY_TEXT, text )
                                        .putExtra( KEY_ID, eventId )
                                    )
                                }
                                else
                                {
                                    createNotification( title, subtitle, false, model.title, text )
                                    // This broadcast carries only the id, because the content
                                    // already travels in the notification's intent.
                                    sendBroadcast( Intent( IntentHelper.ACTION_NOTIFICATION_RECEIVED )
                                        .putExtra( KEY_ID, eventId )
                                    )
                                }
                            },
                            { }
                        )
                }
            }

            "payment" ->
            {
                // A notification is posted only when MainActivity is not on screen; otherwise the
                // broadcast passes the title and subtitle on.
                if ( isCreateNotifPayment )
                {
                    createNotification( title, subtitle, true )
                }
                else sendBroadcast( Intent( IntentHelper.ACTION_NOTIFICATION_RECEIVED )
                        .putExtra( IntentHelper.NOTIF_TITLE, title )
                        .putExtra( IntentHelper.NOTIF_SUBTITLE, subtitle )
                )
            }
        }

    }

    private fun registerToken( token: String )
    {
        // The token is saved every time, but it is sent to the server only once a login and
        // password have been entered; the result and any error of that request are ignored.
        Settings.pushToken = token
        if ( apiController.isLoginAndPassEntered() )
        {
            // пробуем зарегать токен здесь
            apiController.registerFirebaseToken( token ).setupThreads().subscribe(
                { },
                { }
            )
        }
    }
}

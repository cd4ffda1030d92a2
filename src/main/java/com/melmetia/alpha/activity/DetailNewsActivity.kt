/*
 * Displays one news item in a WebView and, while the screen is in the foreground, turns incoming
 * notification broadcasts about other news into system notifications. startDetailsActivity passes
 * the title, the HTML text and the id as extras. onCreate renders that HTML after putting the
 * stored token and login into it. onResume registers a receiver and onPause unregisters it, so
 * broadcasts are handled only between those two calls. Each handled broadcast builds a
 * notification, and tapping it reopens this activity with the news from that broadcast.
 */
package com.melmetia.alpha.activity

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.PendingIntent.FLAG_UPDATE_CURRENT
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
import android.content.IntentFilter
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import butterknife.BindView
import butterknife.ButterKnife
import com.melmetia.alpha.R
import com.melmetia.alpha.applicationContext as appContext
import com.melmetia.alpha.gcm.MyFirebaseMessagingService
import com.melmetia.alpha.utils.IntentHelper
import com.melmetia.alpha.utils.KEY_LOGIN
import com.melmetia.alpha.utils.KEY_TOKEN
import com.melmetia.alpha.utils.getSharedPreferences

const val KEY_TITLE = "title"
const val KEY_TEXT = "text"
const val KEY_ID = "id"

/**
 * All three values travel as string extras that onCreate reads back; the id is later used to skip
 * notifications for the news item already on screen.
 */
fun startDetailsActivity(activity: Activity, title: String, text: String, id: String) {
    activity.startActivity(
            Intent(activity, DetailNewsActivity::class.java)
                    .putExtra(KEY_TITLE, title)
                    .putExtra(KEY_TEXT, text)
                    .putExtra(KEY_ID, id)
    )
}

class DetailNewsActivity : AppCompatActivity() {

    @BindView(R.id.webView)
    lateinit var webView: WebView
    /**
     * Built on the first onResume and reused for every later registration.
     */
    private var broadcastReceiverNotif: BroadcastReceiver? = null
    /**
     * Id of the news item on screen, compared against the id in each received broadcast.
     */
    private var id: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.news_detail)
        ButterKnife.bind(this)
        title = intent.getStringExtra(KEY_TITLE)

        webView.settings.setDefaultFontSize(20)
        webView.settings.javaScriptEnabled = true

        // Fill the stored token and login into the page placeholders
        val html = intent.getStringExtra(KEY_TEXT)!!
        // When no value is stored, the empty default means each placeholder is simply removed from
        // the page.
        val token = getSharedPreferences(appContext).getString(KEY_TOKEN, "").orEmpty()
        val login = getSharedPreferences(appContext).getString(KEY_LOGIN, "").orEmpty()
        webView.loadDataWithBaseURL("", html.replace("_SECRETKEY_", token).replace("_LOGIN_", login), "text/html", "UTF-8", "")
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        id = intent.getStringExtra(KEY_ID)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Any selected menu item, including the up arrow enabled in onCreate, finishes the
        // activity.
        finish()
        return super.onOptionsItemSelected(item)
    }

    private fun registerNotifReceiver() {
        if(broadcastReceiverNotif == null)
            broadcastReceiverNotif = object: BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    val newsId = intent.getStringExtra(KEY_ID)
                    // Broadcasts for the news already on screen are ignored; a broadcast with no
                    // id still differs from a non-null current id and produces a notification.
                    if(newsId != id)
                        createNotification(
                                intent.getStringExtra(IntentHelper.NOTIF_TITLE).orEmpty(),
                                intent.getStringExtra(IntentHelper.NOTIF_SUBTITLE).orEmpty(),
                                intent.getStringExtra(KEY_TITLE).orEmpty(),
                                intent.getStringExtra(KEY_TEXT).orEmpty(),
                                intent.getStringExtra(KEY_ID).orEmpty()
                        )
                }
            }
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
        ContextCompat.registerReceiver(
                this,
                broadcastReceiverNotif,
                IntentFilter(IntentHelper.ACTION_NOTIFICATION_RECEIVED),
                ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    private fun createNotification(
            subject: String, message: String,
            newsTitle: String, newsText: String, id: String
    ) {
        val notificationIntent = Intent(this, DetailNewsActivity::class.java)
                .putExtra(KEY_TITLE, newsTitle)
                .putExtra(KEY_TEXT, newsText)
                .putExtra(KEY_ID, id)
                .addFlags(FLAG_ACTIVITY_CLEAR_TOP)
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so the latest
        // notification overwrites its extras with that notification's news.
        val contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val defSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // This channel id must match the channel created below, or on API 26+ the notification is
        // not shown.
        val builder = NotificationCompat.Builder(this, "melmetia_channel")
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(subject)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defSoundUri)
                .setContentIntent(contentIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_EVENT)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        val notificationManager: NotificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val channel = NotificationChannel("melmetia_channel", "Alderbrook message", NotificationManager.IMPORTANCE_HIGH).apply {
                lockscreenVisibility = NotificationCompat.VISIBILITY_PUBLIC
            }
            // Creating a channel that already exists does not reset settings the user has changed,
            // so running this for every notification is harmless.
            notificationManager.createNotificationChannel(channel)
        }
        // A fixed notification id makes each new notification replace the previous one instead of
        // stacking.
        notificationManager.notify(MyFirebaseMessagingService.NOTIFICATION_CODE_PAYMENT, builder.build())
    }

    override fun onResume() {
        super.onResume()
        registerNotifReceiver()
    }

    override fun onPause() {
        // Pairs with the registration in onResume, which always runs before onPause, so the
        // receiver is non-null here.
        unregisterReceiver(broadcastReceiverNotif)
        super.onPause()
    }
}

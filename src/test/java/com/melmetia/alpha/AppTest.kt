/*
 * Runs app-level checks against the server replacement from ServerTest. The first test covers the
 * stored client id, the bus notification channel and the pass-count sync through
 * dataUpdateProcessor, including a count request whose session is refused. The second sends push
 * events through MyFirebaseMessagingService and then opens LogsActivity through the dialer's
 * secret-code broadcast, to show that the log text matches Settings.getLogs().
 */
package com.melmetia.alpha

import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import com.google.firebase.messaging.RemoteMessage
import com.melmetia.alpha.activity.LogsActivity
import com.melmetia.alpha.gcm.MyFirebaseMessagingService
import com.melmetia.alpha.task.PASS_COUNT_TASK
import com.melmetia.alpha.utils.Settings
import com.melmetia.alpha.utils.apiController
import com.melmetia.alpha.utils.dataUpdateProcessor
import com.melmetia.alpha.utils.getSharedPreferences
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock

class AppTest : ServerTest() {

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun startKeepsClientIdMakesChannelAndSyncsPassCount() {
        // The id is read straight from the preferences file and must already exist after the app
        // starts.
        val id = getSharedPreferences(app).getString(KEY_CLIENT_ID, null)!!
        assertTrue(id.startsWith("droid_"))
        assertEquals(id, clientId)
        val nm = app.getSystemService(NotificationManager::class.java)
        assertEquals(NotificationManager.IMPORTANCE_HIGH, nm.getNotificationChannel(BUS_CHANNEL_ID).importance)
        // Calling onCreate again acts as a second launch; the stored id must not be replaced.
        app.onCreate() // the next start of the app
        assertEquals(id, clientId)

        // The sync runs for a signed-in user at most every 5 minutes of uptime.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(6))
        signIn(OWNER)
        // The expected count is the number of passes that are not completed and belong to one of
        // the owner's addresses.
        val flats = server.state.user(OWNER)!!.addresses.map { it.id }
        val active = server.state.passes.count { !it.completed && it.kvId in flats }
        // Waiting for this exact request line before reading the processor keeps the comparison
        // from running ahead of the sync.
        waitFor { "POST /v2/oauth2/alpha/passesCount -> 200" in server.state.requests }
        waitFor { dataUpdateProcessor.getData(PASS_COUNT_TASK)!!.currentValue == active }

        // A count request that fails (the session is refused) keeps the count known.
        getSharedPreferences(app).edit().putString("token", "refused").commit()
        // count stays null until the Single emits, which is what waitFor watches; only a success
        // handler is given.
        var count: Int? = null
        apiController.passesCountSingle().subscribe { c -> count = c }
        waitFor { count != null }
        // The refused request still yields the count from the earlier sync, not an error.
        assertEquals(active, count)
    }

    @Test
    fun secretCodeOpensLogs() {
        // The push events that the logs screen exists to check.
        val fm = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        // The token refresh and the "payment" message produce the two log lines checked at the
        // end.
        fm.onNewToken("push-logs")
        fm.onMessageReceived(RemoteMessage(Bundle().apply { putString("type", "payment") }))
        // The dialer's *#*#5647#*#* goes to the receivers that the system resolves for it.
        val code = Intent("android.provider.Telephony.SECRET_CODE", Uri.parse("android_secret_code://5647"))
        // Each receiver the package manager resolves for the secret-code intent gets an explicit
        // copy addressed to its class.
        app.packageManager.queryBroadcastReceivers(code, 0)
            .forEach { app.sendBroadcast(Intent(code).setClassName(app, it.activityInfo.name)) }
        waitFor { true }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(LogsActivity::class.java.name, intent.component!!.className)
        val logs = Robolectric.buildActivity(LogsActivity::class.java, intent).setup().get()
        // The log text is the first child of the first child of the content view.
        val text = (logs.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0) as TextView
        assertEquals(Settings.getLogs(), text.text.toString())
        // Both events appear in this order, each on its own line.
        assertTrue("\ntoken refreshed\nreceived message {type=payment}" in text.text)
    }
}

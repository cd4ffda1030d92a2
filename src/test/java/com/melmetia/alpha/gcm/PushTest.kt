/*
 * Feeds push messages to MyFirebaseMessagingService and checks the notifications it posts, the
 * screens they open and which open screens take the message instead. Each message carries title
 * T-type and subtitle S-type, so a notification can be traced back to its push. The service is
 * built lazily once per test, and the process-wide screen flags are reset before each test so that
 * leftovers from an earlier test do not suppress notifications.
 */
package com.melmetia.alpha.gcm

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.RemoteMessage
import com.melmetia.alpha.R
import com.melmetia.alpha.ServerTest
import com.melmetia.alpha.activity.DetailNewsActivity
import com.melmetia.alpha.activity.MainActivity
import com.melmetia.alpha.callbacks.LifecycleCallbacks
import com.melmetia.alpha.gcm.MyFirebaseMessagingService.Companion.NOTIFICATION_CODE_EVENT
import com.melmetia.alpha.gcm.MyFirebaseMessagingService.Companion.NOTIFICATION_CODE_PAYMENT
import com.melmetia.alpha.utils.Settings
import com.melmetia.alpha.utils.getSharedPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class PushTest : ServerTest() {

    private val app get() = RuntimeEnvironment.getApplication()
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))
    /**
     * Built and created on first use, then shared by every push and onNewToken call in the test.
     */
    private val service by lazy { Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get() }

    @Before
    fun noScreenOpen() {
        // Process-wide flags, left by whatever test ran before.
        LifecycleCallbacks.isMainActivityOnScreen = false
        LifecycleCallbacks.isDetailActivityOnScreen = false
        LifecycleCallbacks.isInStackMainActivity = false
    }

    /**
     * A null id is stored as null; for example, push("payment") gives title T-payment and subtitle
     * S-payment.
     */
    private fun push(type: String, id: String? = null) = service.onMessageReceived(RemoteMessage(Bundle().apply {
        putString("title", "T-$type"); putString("subtitle", "S-$type"); putString("type", type); putString("id", id)
    }))

    private fun Notification.title() = extras.getString(Notification.EXTRA_TITLE)
    /**
     * The last intent recorded for the notification's content PendingIntent, which a test opens to
     * see what a tap leads to.
     */
    private fun Notification.opens() = shadowOf(contentIntent).savedIntents.last()
    /**
     * Counts requests whose path contains /contracts/; the bills screen is taken to reload when
     * this grows.
     */
    private fun contractLoads() = server.state.requests.count { "/contracts/" in it }

    @Test
    fun newTokenRegisteredAndEventOpensDetail() {
        // A token that arrives before sign-in is only stored locally; the check further down shows
        // it is never sent.
        service.onNewToken("push-early")
        assertEquals("push-early", Settings.pushToken)
        signIn(OWNER)
        service.onNewToken("push-j16")
        assertEquals("push-j16", Settings.pushToken)
        waitFor { server.state.pushTokens["push-j16"] == OWNER }
        assertTrue(server.state.requests.none { "push-early" in it })

        push("event", "12")
        waitFor { notifications.getNotification(NOTIFICATION_CODE_EVENT) != null }
        val event = notifications.getNotification(NOTIFICATION_CODE_EVENT)
        assertEquals("T-event", event.title())
        val detail = Robolectric.buildActivity(DetailNewsActivity::class.java, event.opens()).setup().get()
        assertEquals("Субботник", detail.title)
        val token = getSharedPreferences(app).getString("token", "")
        // The key and value close with a quote, so they are checked as the end of a quoted value
        // in the page, with the stored token.
        assertTrue("login=$OWNER&key=$token\"" in shadowOf(detail.webView).lastLoadDataWithBaseURL.data)
    }

    @Test
    fun eventOnOpenDetailScreen() {
        signIn(OWNER)
        Robolectric.buildActivity(DetailNewsActivity::class.java, Intent(app, DetailNewsActivity::class.java)
            .putExtra("title", "Субботник").putExtra("text", "<p/>").putExtra("id", "12")).setup()
        push("event", "12") // the item on screen: nothing to tell
        // With the detail screen open for item 12, the service sends a broadcast carrying that id
        // instead of notifying.
        waitFor { shadowOf(app).broadcastIntents.any { it.getStringExtra("id") == "12" } }
        // Lets pending work run before checking that no notification was posted.
        waitFor { true }
        assertEquals(0, notifications.size())

        push("event", "11")
        waitFor { notifications.size() == 1 }
        // The notification for another item is posted, but not under NOTIFICATION_CODE_EVENT.
        assertNull(notifications.getNotification(NOTIFICATION_CODE_EVENT))
        val other = notifications.allNotifications[0]
        assertEquals("T-event", other.title())
        val opens = other.opens()
        assertEquals("11", opens.getStringExtra("id"))
        // The intent carries the server's text for item 11.
        assertEquals(server.state.news.first { it.id == 11 }.text, opens.getStringExtra("text"))
    }

    @Test
    fun paymentNotifiesOffMainAndRefreshesOpenBills() {
        signIn(OWNER)
        val left = Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor { left.get().checkIfOwner() }
        left.pause() // the user left the main screen
        push("payment")
        // Read at once, with no wait: with the main screen paused, the notification is already
        // posted when push returns.
        val payment = notifications.getNotification(NOTIFICATION_CODE_PAYMENT)
        assertEquals("T-payment", payment.title())
        app.getSystemService(NotificationManager::class.java).cancelAll() // tapped: it goes

        // Opening the notification's intent starts the main screen on the billing tab.
        val main = Robolectric.buildActivity(MainActivity::class.java, payment.opens()).setup().get()
        val nav = main.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        assertEquals(R.id.action_billing, nav.selectedItemId)
        waitFor { (main.findViewById<RecyclerView>(R.id.rvInvoice)?.adapter?.itemCount ?: 0) > 0 }
        val loads = contractLoads()
        push("payment") // bills on screen: they reload
        // With bills on screen, the payment push is expected to cause at least two more contract
        // requests.
        waitFor { contractLoads() >= loads + 2 }
        assertEquals(0, notifications.size())

        nav.selectedItemId = R.id.action_news
        push("payment") // another tab: the main screen tells
        // The wait is needed: on another tab the notification comes from the main screen rather
        // than straight from push.
        waitFor { notifications.getNotification(NOTIFICATION_CODE_PAYMENT) != null }
        // The notification text is the push subtitle.
        assertEquals("S-payment", notifications.getNotification(NOTIFICATION_CODE_PAYMENT).extras.getString(Notification.EXTRA_TEXT))
        nav.selectedItemId = R.id.action_billing
        // Returning to the billing tab clears the notification at once, with no wait.
        assertEquals(0, notifications.size())
    }
}

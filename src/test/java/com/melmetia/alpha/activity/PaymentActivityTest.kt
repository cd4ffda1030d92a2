/*
 * Tests PaymentActivity's round trip: opening it with a bill or a debt amount creates one payment
 * on the test server and starts a confirmation page. When that page returns, the screen shows a
 * text and an icon that depend on the payment's server-side status. pay must run before back and
 * icon, because it sets screen and confirm. The server's payment objects are changed in place to
 * choose the status the screen reads back.
 */
package com.melmetia.alpha.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.melmetia.alpha.R
import com.melmetia.alpha.ServerTest
import com.melmetia.alpha.data.Bill
import com.melmetia.alpha.stubs.server.Payment
import com.melmetia.alpha.utils.IntentHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.math.BigDecimal

class PaymentActivityTest : ServerTest() {

    /**
     * Sent as the contract-name extra on every payment, and it becomes the first part of the
     * payment description.
     */
    private val contract = "Эксплуатационные услуги, участок 12"
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var screen: PaymentActivity
    /**
     * The intent the payment screen started, kept so back can answer it.
     */
    private lateinit var confirm: Intent

    /** Opens the payment screen with [extras]; returns the payment the server got once the confirmation page is started. */
    private fun pay(extras: Intent): Payment {
        // Taken before the screen opens, so the check below shows that exactly one payment was
        // created.
        val count = server.state.payments.size
        val intent = extras.setClass(app, PaymentActivity::class.java).putExtra(IntentHelper.EXTRA_CONTRACT_NAME, contract)
        screen = Robolectric.buildActivity(PaymentActivity::class.java, intent).setup().get()
        waitFor { shadowOf(screen).peekNextStartedActivity() != null }
        // nextStartedActivity removes the intent from the queue, unlike the peek used for waiting.
        confirm = shadowOf(screen).nextStartedActivity
        assertEquals(count + 1, server.state.payments.size)
        return server.state.payments.last()
    }

    /** The confirmation page closes; waits for the result text and returns it. */
    private fun back(): String {
        // Looked up before the result is delivered, so the wait below sees the text fill in.
        val result = screen.findViewById<TextView>(R.id.tvResultPayment)
        // The result is always RESULT_CANCELED with no data, yet the shown text varies with the
        // server status, so the outcome is read from the server rather than from the result code.
        shadowOf(screen).receiveResult(confirm, Activity.RESULT_CANCELED, null)
        waitFor { result.text.isNotEmpty() }
        return result.text.toString()
    }

    /**
     * Returns the drawable's resource id while the icon is visible, else 0; the error case expects
     * 0.
     */
    private fun icon() = screen.findViewById<ImageView>(R.id.ivResultPayment)
        .let { if (it.visibility == View.VISIBLE) shadowOf(it.drawable).createdFromResId else 0 }

    @Test
    fun billIsPaidThroughConfirmationPage() {
        signIn(OWNER)
        val payment = pay(Intent().putExtra(IntentHelper.EXTRA_BILL, Bill("Эксплуатация, май", "B-12-01-05", "4500.00")))
        // BigDecimal equality includes scale, so this checks that the amount keeps both decimal
        // places: "4500" would not match.
        assertEquals(BigDecimal("4500.00"), payment.amount)
        // Built as contract, ", ", bill title: "Эксплуатационные услуги, участок 12, Эксплуатация,
        // май".
        assertEquals("$contract, Эксплуатация, май", payment.description)

        // baseUrl is joined with no separator, so it has to end in a slash.
        val url = "${server.baseUrl}payments/${payment.id}/confirm"
        assertEquals(WebViewActivity::class.java.name, confirm.component!!.className)
        assertEquals(url, confirm.getStringExtra(IntentHelper.EXTRA_URL))
        // The captured intent is opened as a real WebViewActivity to check which URL its WebView
        // loads.
        val page = Robolectric.buildActivity(WebViewActivity::class.java, confirm).setup().get()
        assertEquals(url, shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl)

        // The status is left untouched here, and the screen reports payment_waiting.
        assertEquals(app.getString(R.string.payment_waiting), back())
        assertEquals(R.drawable.ic_payment_waiting, icon())
    }

    @Test
    fun debtPaymentShowsStatusOrError() {
        signIn(OWNER)
        for ((status, text, res) in listOf(
            Triple("succeeded", R.string.payment_success, R.drawable.ic_payment_success),
            Triple("canceled", R.string.payment_canceled, R.drawable.ic_payment_canceled),
        )) {
            val payment = pay(Intent().putExtra(IntentHelper.EXTRA_PAYMENT, "9000.00"))
            assertEquals(BigDecimal("9000.00"), payment.amount)
            // Changes the server's stored payment before the return, so the status check made
            // after back sees this value.
            payment.status = status
            // The status is the assertion message, so a failure tells which round broke.
            assertEquals(status, app.getString(text), back())
            assertEquals(status, res, icon())
        }
        // the payment is asked about under another user's session: the server answers 404
        pay(Intent().putExtra(IntentHelper.EXTRA_PAYMENT, "9000.00"))
        // The session switches after the payment is made but before the screen checks its status.
        signIn(TENANT)
        // The resource name is spelled as the app declares it.
        val error = app.getString(R.string.uknown_error_try_later)
        assertEquals(error, back())
        assertEquals(error, ShadowToast.getTextOfLatestToast())
        // On error the result icon stays hidden.
        assertEquals(0, icon())
    }
}

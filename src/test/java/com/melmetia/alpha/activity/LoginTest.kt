/*
 * Tests the login screen against the stub server: the phone mask, refusal of short or unknown
 * numbers, the SMS dialog with and without an SMS app, the return from the SMS app and the token
 * poll, and moving on to the main screen with or without a push token. open clears the shared
 * loginController so each screen starts with a fresh controller. The tests then read and set that
 * controller's state and login directly. Dialogs are found through ShadowDialog and answered
 * through their buttons.
 */
package com.melmetia.alpha.activity

import android.app.Activity
import android.content.ComponentName
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.melmetia.alpha.R
import com.melmetia.alpha.ServerTest
import com.melmetia.alpha.utils.Settings
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class LoginTest : ServerTest() {

    private lateinit var screen: ActivityController<LoginActivity>

    private fun open(): LoginActivity {
        // Cleared so the new screen does not pick up a controller that an earlier test left
        // behind.
        loginController = null
        screen = Robolectric.buildActivity(LoginActivity::class.java).setup()
        return screen.get()
    }

    private fun LoginActivity.type(digits: String) = findViewById<EditText>(R.id.editTextPhone).run {
        // Typing digit by digit runs the mask on each change, as a keyboard would. The field's
        // masked text is returned.
        text.clear()
        digits.forEach { append(it.toString()) }
        text.toString()
    }

    private fun LoginActivity.enter() = findViewById<Button>(R.id.bEnter).performClick()

    /** Waits for the SMS dialog and taps its [button]. */
    private fun answerSmsDialog(button: Int) {
        // The cast is as? because the latest dialog may not yet be the SMS one.
        waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        waitFor { true }
    }

    private fun string(id: Int) = org.robolectric.RuntimeEnvironment.getApplication().getString(id)

    @Test
    fun ownerLogsInThroughSmsApp() {
        // Set here so the end of the test can find this token registered on the server.
        Settings.pushToken = "push-j2"
        val activity = open()
        activity.type("9161234567")
        activity.enter()
        // A fake SMS app that answers SENDTO intents with the smsto scheme, so the dialog's
        // positive button finds an app to start.
        val sms = ComponentName("com.example.sms", "com.example.sms.Compose")
        shadowOf(activity.packageManager).apply {
            addActivityIfNotPresent(sms)
            addIntentFilterForActivity(sms, IntentFilter(Intent.ACTION_SENDTO).apply {
                addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("smsto")
            })
        }
        answerSmsDialog(BUTTON_POSITIVE)
        // The count of dialogs shown so far, compared at the end to show that no second SMS dialog
        // appeared.
        val dialogs = ShadowDialog.getShownDialogs().size

        // The SMS app takes the prepared text to the intent's number and returns: the screen
        // starts again, gets the result and resumes; the network delivers the SMS while the
        // screen polls for the token.
        val started = shadowOf(activity).nextStartedActivityForResult.intent
        // The SMS is addressed to the server's SMS number.
        assertEquals(server.state.smsNumber, started.data!!.schemeSpecificPart)
        // Pause, stop, restart, then the result, then resume: the screen coming back from the SMS
        // app.
        screen.pause().stop().restart()
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null)
        screen.resume()
        // The token poll gets 401 before the SMS exists. The SMS is sent only after that, so the
        // test covers a poll that succeeds on a later try.
        waitFor { "POST /v2/oauth/token -> 401" in server.state.requests }
        sendSms(OWNER, started.getStringExtra("sms_body")!!)
        // Advances the main looper by one poll interval, so the next check runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LoginActivity.TIME_FOR_CHECK_ID))
        waitFor { activity.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // The push token was registered on the server under the owner's number.
        assertEquals(OWNER, server.state.pushTokens["push-j2"])
        // the SMS was asked for once, not again on the return
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun authorizedOpensMainWithoutPushTokenOrWhenItsRegistrationFails() {
        // no token yet, then one the server refuses (no session)
        for (token in listOf(null, "push-refused")) {
            Settings.pushToken = token
            val activity = open()
            // Setting AUTHORIZED directly skips the SMS flow. The screen must open main both with
            // no token and with one the server refuses.
            loginController!!.state = LoginController.State.AUTHORIZED
            waitFor { activity.isFinishing }
            assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun maskKeepsTenDigitsAndShortNumberIsRefused() {
        val activity = open()
        // Eleven digits are typed: the mask keeps the first ten, and the controller's login is 7
        // followed by those ten.
        assertEquals("(916) 123 45 67", activity.type("91612345678"))
        assertEquals("79161234567", loginController!!.login)
        // Letters and dashes are dropped, and a blank entry leaves only the opening bracket.
        assertEquals("(916) 12", activity.type("916a-12"))
        assertEquals("(", activity.type(" "))
        activity.type("916123456") // one digit short
        activity.enter()
        assertEquals(string(R.string.number_incorrect), ShadowToast.getTextOfLatestToast())
        assertEquals(LoginController.State.ENTERING_LOGIN, loginController!!.state)
    }

    @Test
    fun unknownNumberToastThenCancelsReturnToEntering() {
        val activity = open()
        val progress = activity.findViewById<View>(R.id.progressBar)
        val button = activity.findViewById<Button>(R.id.bEnter)
        val phone = activity.findViewById<EditText>(R.id.editTextPhone)
        activity.type("9990000000")
        activity.enter()
        // The progress bar shows while the server is asked about the number, and hides once it
        // refuses.
        assertEquals(View.VISIBLE, progress.visibility)
        waitFor { ShadowToast.getTextOfLatestToast() == string(R.string.phone_not_in_db) }
        assertEquals(LoginController.State.ENTERING_LOGIN, loginController!!.state)
        assertEquals(View.GONE, progress.visibility)

        // The screen still follows the controller after the error: the dialog's cancel resets it.
        activity.type("9037654321")
        activity.enter()
        // Cancelling the SMS dialog puts the controller back to entering and hides the progress
        // again.
        answerSmsDialog(BUTTON_NEGATIVE)
        assertEquals(LoginController.State.ENTERING_LOGIN, loginController!!.state)
        assertEquals(View.GONE, progress.visibility)

        // No SMS app: the form waits in its cancel mode until the button is tapped.
        activity.enter()
        // The button text turns to the platform's cancel string and the phone field is disabled.
        // Tapping the button once more restores both.
        answerSmsDialog(BUTTON_POSITIVE)
        assertEquals(string(android.R.string.cancel), button.text.toString())
        assertFalse(phone.isEnabled)
        activity.enter()
        assertEquals(LoginController.State.ENTERING_LOGIN, loginController!!.state)
        assertEquals(string(R.string.enter), button.text.toString())
        assertTrue(phone.isEnabled)
    }
}

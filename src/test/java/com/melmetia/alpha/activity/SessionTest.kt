/*
 * Covers the ways a signed-in session ends or survives: logout from the menu, a token the server
 * no longer knows, and an expired token that is renewed or, when renewal fails, leads to relogin.
 * assertLoggedOut is the shared end state: the main screen finishes, the login screen starts, the
 * stored token is emptied and the server drops OWNER's push tokens. Server state is changed
 * directly (tokens, expiry, SMS codes) to steer each case.
 */
package com.melmetia.alpha.activity

import android.content.DialogInterface.BUTTON_POSITIVE
import androidx.appcompat.app.AlertDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.melmetia.alpha.R
import com.melmetia.alpha.ServerTest
import com.melmetia.alpha.utils.IntentHelper
import com.melmetia.alpha.utils.apiController
import com.melmetia.alpha.utils.getSharedPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import retrofit2.HttpException

class SessionTest : ServerTest() {

    private val app get() = RuntimeEnvironment.getApplication()

    private fun openMain(): MainActivity {
        signIn(OWNER)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Returns only after checkIfOwner reports true for the signed-in owner.
        waitFor { main.checkIfOwner() }
        return main
    }

    private fun MainActivity.assertLoggedOut() {
        waitFor { isFinishing }
        assertEquals(LoginActivity::class.java.name, shadowOf(this).nextStartedActivity.component!!.className)
        // Reading with a null default and expecting an empty string checks that the token key is
        // overwritten with an empty value rather than removed.
        assertEquals("", getSharedPreferences(app).getString("token", null))
        // Holds only if logout made the server forget every push token registered for OWNER.
        assertTrue(OWNER !in server.state.pushTokens.values)
    }

    /**
     * True if any relogin broadcast has been sent so far in this test.
     */
    private fun reloginSent() = shadowOf(app).broadcastIntents.any { it.action == IntentHelper.ACTION_NEED_RELOGIN }

    @Test
    fun logoutFromMenu() {
        val main = openMain()
        // Registers a push token first, so the check in assertLoggedOut has a registration to see
        // removed.
        apiController.registerFirebaseToken("push-j15").blockingAwait()
        main.onOptionsItemSelected(RoboMenuItem(R.id.action_exit))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(BUTTON_POSITIVE).performClick()
        main.assertLoggedOut()
    }

    @Test
    fun revokedTokenForcesRelogin() {
        val main = openMain()
        // Every server token is dropped, so the next request carries a token the server rejects;
        // switching to billing makes that request.
        server.state.tokens.clear()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.action_billing
        waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.need_relogin) }
        main.assertLoggedOut()
    }

    @Test
    fun expiredTokenIsRenewedElseRelogin() {
        signIn(OWNER)
        val old = getSharedPreferences(app).getString("token", "")!!
        // Every server token expires at once, so the next call has to renew before it can succeed.
        server.state.tokens.values.forEach { it.expiresAt = 0 }
        var issues: Int? = null
        apiController.issuesSingle().subscribe { list -> issues = list.size }
        waitFor { issues != null }
        // The renewed call returns exactly the issues the server holds for OWNER.
        assertEquals(server.state.issues.count { it.phone == OWNER }, issues)
        assertNotEquals(old, getSharedPreferences(app).getString("token", ""))
        assertTrue(!reloginSent())

        // Expired again, and the server no longer takes the stored code: the renewal fails.
        server.state.tokens.values.forEach { it.expiresAt = 0 }
        server.state.smsCodes.remove(OWNER)
        var error: Throwable? = null
        apiController.issuesSingle().subscribe({}, { error = it })
        waitFor { error != null }
        // When renewal fails, the subscriber gets the 401 as an HttpException and a relogin
        // broadcast goes out.
        assertEquals(401, (error as HttpException).code())
        assertTrue(reloginSent())
    }
}

/*
 * Checks MainActivity for signed-in residents. The tests cover the agent codes stored at start,
 * the view and title of each bottom tab, which menu items and billing access each user type gets,
 * the owners-only question button, back navigation through the news tab, and the SOS flow from
 * confirmation and location permission to the sent record. confirmSos opens the SOS menu item,
 * checks the confirmation text and presses the positive button, so the SOS tests start from a
 * confirmed request.
 */
package com.melmetia.alpha

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.melmetia.alpha.activity.ContactsFragment
import com.melmetia.alpha.activity.MainActivity
import com.melmetia.alpha.fragments.BusesFragment
import com.melmetia.alpha.fragments.QuestionsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowToast

class MainScreenTest : ResidentTest() {

    private fun nav(a: MainActivity) = a.findViewById<BottomNavigationView>(R.id.bottomNavigation)

    @Test
    fun ownerScreenStoresAgentCodesAndSwitchesTabs() {
        val a = main()
        // The owner's agent codes are stored as a JSON array string.
        assertEquals("""["AG-0012","AG-0014"]""", prefs.getString(MainActivity.KEY_CODE_AGENT, null))
        // Each row gives a menu item, the view that must show, the title string and the fragment
        // class expected visible in the container, or null for the pager tabs.
        for ((item, view, title, fragment) in listOf(
            listOf(R.id.action_pass, R.id.pagerPass, R.string.menu_pass, null),
            listOf(R.id.action_billing, R.id.pagerPayment, R.string.payment, null),
            listOf(R.id.action_buses, R.id.container, R.string.timetable, BusesFragment::class.java),
            listOf(R.id.action_contacts, R.id.container, R.string.contacts, ContactsFragment::class.java),
            listOf(R.id.action_news, R.id.pagerNews, R.string.news, null))) {
            // The rows are lists of mixed values, so each one is cast back to Int.
            nav(a).selectedItemId = item as Int
            waitFor { true }
            assertTrue(a.findViewById<View>(view as Int).isShown)
            assertEquals(a.getString(title as Int), a.title)
            // A container fragment counts only while visible, so the pager tabs expect null.
            assertEquals(fragment, a.supportFragmentManager.findFragmentById(R.id.container)?.takeIf { it.isVisible }?.javaClass)
        }
    }

    @Test
    fun menuByUserTypeAndBillingAndQuestionsForOwnersOnly() {
        val all = listOf(R.id.action_news, R.id.action_pass, R.id.action_billing, R.id.action_buses, R.id.action_contacts)
        // LIMITED lacks the pass and billing items, TENANT has all five without billing access,
        // and OWNER has billing.
        for ((phone, items, billing) in listOf(
            Triple(LIMITED, listOf(R.id.action_news, R.id.action_buses, R.id.action_contacts), false),
            Triple(TENANT, all, false), Triple(OWNER, all, true))) {
            // Toasts are reset for each user so the latest toast belongs to that user's attempt.
            ShadowToast.reset()
            val a = main(phone)
            assertEquals(phone, items, nav(a).menu.children.map { it.itemId }.toList())
            nav(a).selectedItemId = R.id.action_billing
            waitFor { true }
            assertEquals(phone, billing, a.findViewById<View>(R.id.pagerPayment).isShown)
            // Without billing access the selection falls back to the news tab.
            assertEquals(phone, if (billing) R.id.action_billing else R.id.action_news, nav(a).selectedItemId)
            // Only TENANT, who sees the billing item, gets the owners-only toast; LIMITED has no
            // such item.
            val toast = if (phone == TENANT) a.getString(R.string.for_owner_only) else null
            assertEquals(phone, toast, ShadowToast.getTextOfLatestToast())
            val ask = a.supportFragmentManager.fragments.first { it is QuestionsFragment }.requireView()
            // The new-question button shows only for owners; the check is skipped for LIMITED.
            if (phone != LIMITED) assertEquals(phone, billing, ask.findViewById<View>(R.id.bNewQuestion).visibility == View.VISIBLE)
        }
    }

    @Test
    fun backReturnsToNewsThenLeaves() {
        val a = main()
        nav(a).selectedItemId = R.id.action_buses
        waitFor { true }
        // Back from another tab returns to news without finishing; a second back finishes the
        // activity.
        a.onBackPressed()
        waitFor { true }
        assertEquals(R.id.action_news, nav(a).selectedItemId)
        assertFalse(a.isFinishing)
        a.onBackPressed()
        assertTrue(a.isFinishing)
    }

    private fun confirmSos(a: MainActivity) {
        a.onOptionsItemSelected(RoboMenuItem(R.id.action_sos))
        waitFor { true }
        val confirm = latest() as AlertDialog
        assertEquals(a.getString(R.string.confirmation_sos), confirm.text())
        confirm.getButton(BUTTON_POSITIVE).performClick()
        waitFor { true }
    }

    @Test
    fun sosIsConfirmedLocatedSentAndReported() {
        val a = main()
        val before = server.state.sos.size
        confirmSos(a)
        // Only fine location is asked for after confirming.
        val ask = shadowOf(a).lastRequestedPermission
        assertEquals(listOf(ACCESS_FINE_LOCATION), ask.requestedPermissions.toList())
        grant(ACCESS_FINE_LOCATION)
        // The permission result is delivered as granted, and the location fix that follows is what
        // gets sent.
        a.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, intArrayOf(PERMISSION_GRANTED))
        fix(55.531009, 37.491135)
        waitFor { server.state.sos.size > before }
        with(server.state.sos.last()) {
            // The record holds the owner's phone, the fix's coordinates and the need_help text.
            assertEquals(listOf(OWNER, "55.531009", "37.491135", a.getString(R.string.need_help)),
                listOf(phone, lat, lon, problemDescription))
        }
        waitFor { latest().text() == a.getString(R.string.sos_is_sent) }
    }

    @Test
    fun sosRefusesFixAtZeroAndSendsNextGoodOne() {
        // The permission is granted before the screen opens, so the fix is used with no request.
        grant(ACCESS_FINE_LOCATION)
        val a = main()
        val before = server.state.sos.size
        confirmSos(a)
        // A fix with latitude 0.0 is refused with an error toast and sends nothing.
        fix(0.0, 37.491135)
        waitFor { ShadowToast.getTextOfLatestToast() == a.getString(R.string.error_get_location) }
        assertEquals(before, server.state.sos.size)
        fix(55.5, 37.4, 20_000)
        waitFor { server.state.sos.size > before }
        // The next good fix is sent, and only once.
        assertEquals("55.5", server.state.sos.last().lat)
        waitFor { latest().text() == a.getString(R.string.sos_is_sent) }
        assertEquals(before + 1, server.state.sos.size)
    }
}

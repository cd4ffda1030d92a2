/*
 * Opens the contacts tab of MainActivity and checks it against the server's contacts: the title,
 * one row per contact with name and position, the office map, call confirmations and the site
 * button. The answer lambda taps a view, reads the title of the dialog that opens, presses one of
 * its buttons and returns that title, so one helper covers both a contact row and the office
 * button.
 */
package com.melmetia.alpha

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.melmetia.alpha.activity.ContactsFragment
import com.melmetia.alpha.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class ContactsTest : ServerTest() {

    @Test
    fun contactsListMapCallsAndSite() {
        signIn()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.action_contacts
        val fm = activity.supportFragmentManager
        // Fragment, view, list and adapter may all be null until the tab is built, so a missing
        // link counts as zero items.
        waitFor { (fm.findFragmentById(R.id.container)?.view?.findViewById<RecyclerView>(R.id.rvInfo)?.adapter?.itemCount ?: 0) > 0 }
        val f = fm.findFragmentById(R.id.container) as ContactsFragment
        val v = f.requireView()
        assertEquals(activity.getString(R.string.contacts), activity.title)

        val rv = v.findViewById<RecyclerView>(R.id.rvInfo)
        // Measuring and laying out the list makes it bind its rows so they can be read as
        // children.
        rv.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(5000, EXACTLY))
        rv.layout(0, 0, 1080, 5000)
        val rows = (0 until rv.childCount).map { rv.getChildAt(it) }
        val text = { row: View, id: Int -> row.findViewById<TextView>(id).text.toString() }
        // Rows must follow the server's contacts in the same order.
        assertEquals(server.state.contacts.map { it.name to it.position },
            rows.map { text(it, R.id.tvNameInfo) to text(it, R.id.tvPositionInfo) })

        var map: GoogleMap? = null
        (f.childFragmentManager.findFragmentById(R.id.mapInfo) as SupportMapFragment).getMapAsync { map = it }
        // The map must center on these coordinates at zoom 15, with a single marker there and
        // scrolling turned off.
        val office = LatLng(55.531009, 37.491135)
        assertEquals(office, map!!.cameraPosition.target)
        assertEquals(15f, map!!.cameraPosition.zoom)
        assertEquals(listOf(office), map!!.markers.map { it.position })
        assertFalse(map!!.uiSettings.isScrollGesturesEnabled)

        // Clearing the started activities first means the checks below see only what the taps
        // start.
        shadowOf(activity).clearNextStartedActivities()
        // Tap a contact: the dialog asks to call its number; "yes" opens the dialer with it.
        val answer = { tap: View, button: Int ->
            tap.performClick()
            waitFor { true }
            val d = ShadowDialog.getLatestDialog() as AlertDialog
            val title = d.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()
            d.getButton(button).performClick()
            waitFor { true }
            title
        }
        val tel = server.state.contacts[1].tel
        // The second contact's confirmation names its number; the positive answer opens the dialer
        // with a tel: URI.
        assertEquals("Позвонить $tel?", answer(rows[1], AlertDialog.BUTTON_POSITIVE))
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals(Uri.parse("tel:$tel"), dial.data)
        // The office button asks for the office number; "no" calls nobody.
        assertEquals("Позвонить ${ContactsFragment.OFFICE_PHONE}?", answer(v.findViewById(R.id.callOffice), AlertDialog.BUTTON_NEGATIVE))
        assertNull(shadowOf(activity).nextStartedActivity)

        // The site button starts a VIEW intent for the site address.
        v.findViewById<View>(R.id.vOpenWeb).performClick()
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, web.action)
        assertEquals("https://alderbrook.example", web.dataString)
    }
}

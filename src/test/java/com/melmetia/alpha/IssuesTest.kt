/*
 * Checks the issue screens for signed-in residents. An owner attaches a photo and a location,
 * sends an issue whose fields must reach the server, and then finds it on the list page to open
 * its info dialog. InfoDialog's first line is checked for each status code, and NewQuestActivity
 * and IssuesActivity must both refuse a blank description without sending anything.
 */
package com.melmetia.alpha

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.melmetia.alpha.activity.IssuesActivity
import com.melmetia.alpha.activity.IssuesFragment
import com.melmetia.alpha.activity.NewQuestActivity
import com.melmetia.alpha.data.Issue
import com.melmetia.alpha.dialog.InfoDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

class IssuesTest : ResidentTest() {

    @Test
    fun ownerSendsIssueWithPhotoAndPlaceThenOpensItFromTheList() {
        val m = main()
        m.onOptionsItemSelected(RoboMenuItem(R.id.action_issues))
        // The issues menu item only starts an intent; the test builds IssuesActivity from it.
        val a = Robolectric.buildActivity(IssuesActivity::class.java, shadowOf(m).nextStartedActivity).setup().get()
        waitFor { true }
        // attachPhoto returns the size that the server record's fileSize must match.
        val size = attachPhoto(a, a.findViewById(R.id.tvMediaIssue))
        grant(ACCESS_FINE_LOCATION)
        val place = a.findViewById<TextView>(R.id.tvPlaceIssue)
        // Tapping the place field after granting the permission asks for a location; fix then
        // supplies it, and the field shows "lat, lon".
        place.performClick()
        fix(55.531009, 37.491135)
        waitFor { place.text == "55.531009, 37.491135" }
        val text = "Не работает освещение на КПП"
        val description = a.findViewById<EditText>(R.id.etDescriptionIssue)
        description.setText(text)
        // The issue count before sending lets the test wait for exactly the new record.
        val before = server.state.issues.size
        a.findViewById<View>(R.id.bSendIssue).performClick()
        waitFor { server.state.issues.size > before }
        val sent = server.state.issues.last()
        // The record carries the owner's phone, the text, status "1", both coordinates and the
        // photo size.
        assertEquals(listOf(OWNER, text, "1", "55.531009", "37.491135", size),
            listOf(sent.phone, sent.problemDescription, sent.status, sent.lat, sent.lon, sent.fileSize))
        waitFor { latest().text() == "Обращение успешно создано" }
        // After a successful send the description field is emptied.
        assertEquals("", description.text.toString())

        // Page 1 of the pager holds the list of issues.
        a.findViewById<ViewPager>(R.id.pagerActive).currentItem = 1
        val list = a.supportFragmentManager.fragments.first { it is IssuesFragment }.requireView()
            .findViewById<RecyclerView>(R.id.recycler)
        var row: View? = null
        // The row is looked for on every check, since the list may fill in later.
        waitFor {
            row = (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.description)?.text == text }
            row != null
        }
        row!!.performClick()
        waitFor { true }
        // The info dialog names the issue by its server id, starts with the status line and ends
        // with the description.
        assertEquals("Обращение ${sent.id}", latest().text(androidx.appcompat.R.id.alertTitle))
        assertTrue(latest().text()!!.startsWith("Статус: Новое\n"))
        assertTrue(latest().text()!!.endsWith("Описание: $text"))
    }

    @Test
    fun infoDialogStatusTexts() {
        signIn()
        val a = Robolectric.buildActivity(IssuesActivity::class.java).setup().get()
        // Each status code maps to its text; "4" is not one of the known codes and shows
        // "Неизвестно".
        for ((status, text) in mapOf("1" to "Новое", "2" to "В обработке", "3" to "Обработано",
            "QUESTION" to "Вопрос", "4" to "Неизвестно")) {
            // Each dialog is shown with its status as the tag.
            InfoDialog.newInstance(Issue().also { it.status = status }).show(a.supportFragmentManager, status)
            waitFor { true }
            // The status is passed as the assertion message, so a failure names the code.
            assertEquals(status, "Статус: $text", latest().text()!!.lines().first())
        }
    }

    @Test
    fun blankDescriptionIsRefused() {
        signIn()
        val before = server.state.issues.size
        val q = Robolectric.buildActivity(NewQuestActivity::class.java).setup().get()
        // Whitespace and line breaks alone count as blank.
        q.findViewById<EditText>(R.id.etDescriptionIssue).setText(" \n ")
        q.findViewById<View>(R.id.bSendQuestion).performClick()
        waitFor { true }
        assertEquals("Необходимо ввести вопрос", latest().text())
        val a = Robolectric.buildActivity(IssuesActivity::class.java).setup().get()
        a.findViewById<EditText>(R.id.etDescriptionIssue).setText("  ")
        a.findViewById<View>(R.id.bSendIssue).performClick()
        waitFor { true }
        assertEquals("Необходимо описать проблему", latest().text())
        // Neither refused form may add an issue on the server.
        assertEquals(before, server.state.issues.size)
    }
}

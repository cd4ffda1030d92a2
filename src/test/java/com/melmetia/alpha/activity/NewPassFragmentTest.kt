/*
 * Drives the pass-order form inside MainActivity against the test server and checks what reaches
 * the server and what the user is shown. openForm signs in as OWNER, opens the pass tab and waits
 * for both the form and the pass list to settle, and every test calls it first. The helpers read
 * fields, tap views and read the latest dialog from the view held in form. Requests are counted
 * through sent(), so a test can show that refused input sent nothing.
 */
package com.melmetia.alpha.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.melmetia.alpha.R
import com.melmetia.alpha.ServerTest
import com.melmetia.alpha.provider.getPassProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class NewPassFragmentTest : ServerTest() {

    /**
     * The form fragment's root view, set by openForm; the helpers below look their views up here.
     */
    private lateinit var form: View
    /**
     * Kept so a test can take the activity through pause, stop and destroy while an order is still
     * in flight.
     */
    private lateinit var screen: ActivityController<MainActivity>

    private fun openForm() {
        // the provider is global: a load an earlier test ended before answering never finishes here
        getPassProvider().isLoading = false
        signIn(OWNER)
        screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = screen.get()
        // The pass tab is selected only once checkIfOwner reports true for the signed-in user.
        waitFor { main.checkIfOwner() }
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.action_pass
        // the pass list beside the form loads too: let it finish within this test
        waitFor { main.supportFragmentManager.fragments.any { it is NewPassFragment } && !getPassProvider().isLoading }
        // The waitFor above guarantees the fragment exists, so first and requireView do not throw
        // here.
        form = main.supportFragmentManager.fragments.first { it is NewPassFragment }.requireView()
    }

    private fun field(id: Int) = form.findViewById<EditText>(id)
    private fun tap(id: Int) = form.findViewById<View>(id).performClick()
    /**
     * Throws if no dialog has been shown, so callers make sure one exists first, as the waitFor in
     * the first test does with its null-safe check.
     */
    private fun dialogText() = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()
    /**
     * Counts every recorded request whose text contains createPass, whatever its answer was.
     */
    private fun sent() = server.state.requests.count { "createPass" in it }

    @Test
    fun bikePlateIsOrderedForFirstAddress() {
        openForm()
        tap(R.id.flBike)
        field(R.id.numPlateText).setText("М777ОТ199")
        tap(R.id.submitButton)
        waitFor { server.state.passes.any { it.keyField.endsWith("М777ОТ199") } }
        // The waitFor above guarantees the match exists, so first does not throw.
        val pass = server.state.passes.first { it.keyField.endsWith("М777ОТ199") }
        assertEquals(101, pass.kvId)
        assertEquals(4, pass.typeId)
        // The key field is the vehicle-type label, a space, then the plate as typed.
        assertEquals("Мотоцикл/квадроцикл М777ОТ199", pass.keyField)
        // The isShowing check runs first, so dialogText is only read once a dialog exists.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true && dialogText() == "Успешно" }
    }

    @Test
    fun leavingBeforeTheAnswerIsSafe() {
        openForm()
        // unhandledErrors gathers the throwables raised inside the block; the test expects none.
        val errors = unhandledErrors {
            field(R.id.numPlateText).setText("Е3210")
            tap(R.id.submitButton)
            screen.pause().stop().destroy()
            // the order still goes through, and its answer reaches the main thread after the screen
            waitFor { server.state.passes.any { it.keyField == "Легковой автомобиль Е3210" } }
            // The sleep gives the answer time to come back, and the waitFor after it lets its
            // delivery run inside the block, so a failure on the destroyed screen would be
            // collected.
            Thread.sleep(300)
            waitFor { true }
        }
        assertEquals(emptyList<Throwable>(), errors)
    }

    @Test
    fun blankNameAndBadPlatesAreRefused() {
        openForm()
        val before = sent()
        tap(R.id.flFoot)
        // Tapping flFoot shows the name field and hides the plate field.
        assertTrue(field(R.id.fio).isShown)
        assertFalse(field(R.id.numPlateText).isShown)
        // A name made only of spaces is refused with a toast.
        field(R.id.fio).setText("   ")
        tap(R.id.submitButton)
        assertEquals(form.context.getString(R.string.need_info_for_pass), ShadowToast.getTextOfLatestToast())

        tap(R.id.flCar)
        // Each plate is expected to bring up the check_number dialog, while В5555 below goes
        // through.
        for (plate in listOf("А123", "А12345678Б", "А12 345")) {
            field(R.id.numPlateText).setText(plate)
            tap(R.id.submitButton)
            // The plate is the assertion message, so a failure names the plate that slipped
            // through.
            assertEquals(plate, form.context.getString(R.string.check_number), dialogText())
            // Dismissed before the next plate so each round reads its own dialog.
            ShadowDialog.getLatestDialog().dismiss()
        }
        // Lets queued work run before counting, so a request sent late would still be counted.
        waitFor { true }
        assertEquals(before, sent())

        field(R.id.numPlateText).setText("В5555")
        tap(R.id.submitButton)
        // Exactly one new createPass request, from the accepted plate.
        waitFor { sent() == before + 1 }
        assertTrue(server.state.passes.any { it.keyField == "Легковой автомобиль В5555" })
    }
}

/*
 * Tests the list of existing passes on the pass tab's second page: how rows map pass types to
 * icons and labels, how used passes fold under a header, ordering a used pass again, following a
 * reload with fewer passes, and a new user after logout. openList clears the global pass
 * provider's loading flag, signs in, opens the tab and waits until the provider is idle and every
 * adapter item has a laid-out row. While the used passes are folded, the last row n - 1 is their
 * header, and once it is tapped the used passes start at n.
 */
package com.melmetia.alpha.activity

import android.content.DialogInterface
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.melmetia.alpha.R
import com.melmetia.alpha.ServerTest
import com.melmetia.alpha.provider.getPassProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog

/**
 * A tall screen, so all rows are laid out at once, which the childCount waits rely on.
 */
@Config(qualifiers = "w360dp-h1600dp")
class ExistPassFragmentTest : ServerTest() {

    private lateinit var list: RecyclerView
    private lateinit var screen: ActivityController<MainActivity>

    /** The user's pass tab, second page; returns the row count with the used passes folded. */
    private fun openList(phone: String = OWNER, rows: Int = 3): Int {
        // the provider is global: a load an earlier test ended before answering never finishes here
        getPassProvider().isLoading = false
        signIn(phone)
        screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = screen.get()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.action_pass
        waitFor { main.supportFragmentManager.fragments.any { it is ExistPassFragment } }
        main.findViewById<ViewPager>(R.id.pagerPass).currentItem = 1
        list = main.findViewById(R.id.recyclerWithBack)
        // The child count must also equal the item count, so a half-laid-out list cannot pass the
        // wait.
        waitFor { !getPassProvider().isLoading && list.childCount >= rows && list.childCount == list.adapter!!.itemCount }
        return list.childCount
    }

    private fun row(i: Int) = list.findViewHolderForAdapterPosition(i)!!.itemView
    private fun text(i: Int, id: Int) = row(i).findViewById<TextView>(id).text.toString()
    /**
     * The resource id the drawable was created from, so icons compare by their R.drawable value.
     */
    private fun icon(i: Int, id: Int) = shadowOf(row(i).findViewById<ImageView>(id).drawable).createdFromResId
    /**
     * Tapping the header at folded - 1 toggles the used passes. The wait holds until folded +
     * shown rows exist, so shown = 0 waits for the list to fold again.
     */
    private fun tapUsedHeader(folded: Int, shown: Int) {
        row(folded - 1).performClick()
        waitFor { list.childCount == folded + shown && list.adapter!!.itemCount == folded + shown }
    }

    @Test
    fun usedPassIsOrderedAgain() {
        val n = openList()
        tapUsedHeader(n, 3)
        assertEquals("Т456ОР50", text(n + 1, R.id.tvPass))
        row(n + 1).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Tapping a used pass asks whether to copy it. The positive button sends a new pass to the
        // server.
        assertEquals(list.context.getString(R.string.copy_pass_text), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { server.state.passes.any { !it.completed && it.keyField == "Грузовой автомобиль Т456ОР50" } }
        // The copy is stored as the server's last pass, with kvId 102.
        assertEquals(102, server.state.passes.last().kvId)
        // the list reloads and the new pass heads the active ones
        waitFor { !getPassProvider().isLoading && list.findViewHolderForAdapterPosition(1)?.itemView?.findViewById<TextView>(R.id.tvPass)?.text == "Т456ОР50" }
        assertEquals(R.drawable.ic_truck, icon(1, R.id.iconPass))
    }

    @Test
    fun expandedUsedListFollowsReloadWithFewerPasses() {
        val n = openList()
        tapUsedHeader(n, 3)
        val passes = server.state.passes
        // Takes the used truck pass off the server and reloads. The expanded list shrinks from n +
        // 3 to n + 2 rows, and the other two used passes keep their order.
        val at = passes.indexOfFirst { it.completed && it.keyField.endsWith("Т456ОР50") }
        val gone = passes.removeAt(at)
        try {
            getPassProvider().reloadData()
            waitFor { !getPassProvider().isLoading && list.adapter!!.itemCount == n + 2 && list.childCount == n + 2 }
            assertEquals(listOf("Смирнов Олег", "№ 42"), listOf(text(n, R.id.tvPass), text(n + 1, R.id.tvPass)))
        } finally {
            passes.add(at, gone)
        }
    }

    @Test
    fun nextUserAfterLogoutSeesOwnPasses() {
        openList()
        // Logging out through the menu and its confirm dialog finishes the screen. The controller
        // is then driven to destroy before the next user's screen is built.
        screen.get().onOptionsItemSelected(RoboMenuItem(R.id.action_exit))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { screen.get().isFinishing }
        screen.pause().stop().destroy()

        // the tenant has no active pass and one used one
        assertEquals(2, openList(TENANT, rows = 2))
        tapUsedHeader(2, 1)
        assertEquals("Кузнецова Мария", text(2, R.id.tvPass))
    }

    @Test
    fun rowsMapTypesAndUsedListFolds() {
        val n = openList()
        assertEquals(list.context.getString(R.string.pass_active), text(0, R.id.tvTitlePassItemH))
        assertEquals(list.context.getString(R.string.pass_used), text(n - 1, R.id.tvTitlePassItemHUsed))
        // Exactly one active row carries the car plate; single fails if it is missing or repeated.
        val car = (1 until n - 1).single { text(it, R.id.tvPass) == "А123ВС77" }
        assertEquals(R.drawable.ic_car, icon(car, R.id.iconPass))
        assertEquals("Разовый пропуск", text(car, R.id.tvTypePass))
        // The active pass row is disabled, unlike the used person and truck rows checked below.
        assertEquals(false, row(car).isEnabled)

        tapUsedHeader(n, 3)
        assertEquals(R.drawable.ic_arrow_up, icon(n - 1, R.id.ivArrowHeader))
        val used = listOf(
            Triple("Смирнов Олег", R.drawable.ic_man, true),
            Triple("Т456ОР50", R.drawable.ic_truck, true),
            Triple("№ 42", R.drawable.ic_bus_taxi, false),
        )
        // Used rows in order: the person and truck rows are enabled and the bus/taxi row is not.
        used.forEachIndexed { i, (key, res, enabled) ->
            assertEquals(key, text(n + i, R.id.tvPass))
            assertEquals(key, res, icon(n + i, R.id.iconPass))
            assertEquals(key, enabled, row(n + i).isEnabled)
        }
        assertEquals("Постоянный пропуск", text(n + 2, R.id.tvTypePass))

        // Tapping the header again folds the list back, and the arrow points down.
        tapUsedHeader(n, 0)
        assertEquals(R.drawable.ic_arrow_down, icon(n - 1, R.id.ivArrowHeader))
    }
}

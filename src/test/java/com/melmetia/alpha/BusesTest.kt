/*
 * Drives the buses tab of MainActivity against the server's timetable. openBuses signs in, opens
 * the tab, waits for the tab's timetable request to be answered and fetches the same Schedule
 * through apiController as the expected data. rows lays out the list and reads three texts for
 * each row, and rebootAlarms mimics a restart. The tests cover leaving the tab before its answers
 * arrive, tomorrow's rows in both directions with a reminder alarm that survives a reboot, today's
 * list without departed buses and with countdowns, and the five-minute window of the reminder
 * broadcast.
 */
package com.melmetia.alpha

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Intent
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.melmetia.alpha.activity.MainActivity
import com.melmetia.alpha.data.Schedule
import com.melmetia.alpha.fragments.BusesFragment
import com.melmetia.alpha.receiver.scheduleAlarm
import com.melmetia.alpha.utils.apiController
import io.reactivex.Single
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class BusesTest : ServerTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The alarm manager's shadow exposes the alarms the app has scheduled.
     */
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java))
    /**
     * Every notification posted so far, read fresh on each access.
     */
    private val notes get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
    private val zone = ZoneId.systemDefault()

    private fun <T> await(s: Single<T>): T {
        var r: T? = null
        // Errors go to an empty handler, so only a success sets r and ends the wait.
        s.subscribe({ r = it }, {})
        waitFor { r != null }
        return r!!
    }

    /**
     * Only "HH:mm" is used: "07:45:00" gives 7 × 60 + 45 = 465.
     */
    private fun minutes(t: String) = LocalTime.parse(t.take(5)).toSecondOfDay() / 60

    /**
     * A hidden view gives null, so rows tell a hidden countdown from an empty one.
     */
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).let { if (it.visibility == View.VISIBLE) it.text.toString() else null }

    /** The rows on screen: time, emphasized countdown, plain countdown. */
    private fun rows(rv: RecyclerView): List<List<String?>> {
        // Measuring and laying out 20000 px tall makes the RecyclerView bind a child for each row
        // that height holds; without layout it has no children to read.
        rv.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(20000, EXACTLY))
        rv.layout(0, 0, 1080, 20000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
            .map { listOf(text(it, R.id.tvTitleBus), text(it, R.id.tvTillDepartureFirst), text(it, R.id.tvTillDeparture)) }
    }

    private fun minuteNow() = LocalTime.now().toSecondOfDay() / 60

    /** Opens the buses tab of the main screen; returns it with the timetable the server sends. */
    private fun openBuses(): Pair<BusesFragment, Schedule> {
        // Counts the timetable requests logged so far; the value taken before signIn is the
        // baseline for the wait below.
        val asked = { server.state.requests.count { "raspisanie" in it } }
        val n0 = asked()
        signIn()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.action_buses
        val fm = activity.supportFragmentManager
        // The tab switch does not put the fragment into the container at once, so the test waits
        // for it.
        waitFor { fm.findFragmentById(R.id.container) is BusesFragment }
        val f = fm.findFragmentById(R.id.container) as BusesFragment
        // The provider reads the day and direction when an answer comes, so let the tab's load
        // (the later of its two, which cancels the first) be answered before the test asks and
        // switches.
        waitFor { asked() >= n0 + 1 }
        // The same timetable is fetched again to serve as the expected data.
        val schedule = await(apiController.busesSingle())
        // Loading ends either with rows in the adapter or with the no-buses label shown.
        waitFor { f.adapter.itemCount > 0 || f.requireView().findViewById<View>(R.id.tvNoBuses).isShown }
        return f to schedule
    }

    private fun rebootAlarms() {
        // Cancelling every scheduled alarm stands for what a reboot loses.
        alarms.scheduledAlarms.forEach { app.getSystemService(AlarmManager::class.java).cancel(it.operation) }
        // The boot broadcast lets the app's receivers schedule the stored reminder again.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        waitFor { true }
    }

    /**
     * Switches away from the buses tab before the timetable answers arrive; unhandledErrors must
     * collect nothing while the answers are handled after the fragment's view is gone.
     */
    @Test
    fun leavingBeforeTheTimetableAnswersIsSafe() {
        val asked = { server.state.requests.count { "raspisanie" in it } }
        val n0 = asked()
        signIn()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = activity.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        val errors = unhandledErrors {
            nav.selectedItemId = R.id.action_buses
            // Running the pending transactions attaches the buses fragment and starts its load
            // before the tab is left.
            activity.supportFragmentManager.executePendingTransactions()
            // the tab is left at once: its view goes before the answers are handled
            nav.selectedItemId = R.id.action_contacts
            // Waiting for the request and for an answer of its own makes the fragment's handlers
            // run after the switch.
            waitFor { asked() >= n0 + 1 }
            await(apiController.busesSingle())
        }
        assertEquals(emptyList<Throwable>(), errors)
    }

    @Test
    fun timetableAndReminderSurvivingReboot() {
        val (f, schedule) = openBuses()
        val v = f.requireView()
        val rv = v.findViewById<RecyclerView>(R.id.recyclerBuses)
        // Tomorrow's list is shown only after the answer for the new day arrives.
        v.findViewById<View>(R.id.tomorrow).performClick()
        val tomorrow = schedule.tomorrow!!
        waitFor { f.adapter.itemCount == tomorrow.melmetia!!.size }
        // Tomorrow's rows show only the display time, with both countdown views hidden.
        assertEquals(tomorrow.melmetia!!.map { listOf(it.displaytime, null, null) }, rows(rv))
        assertEquals("Потапово", v.findViewById<TextView>(R.id.routeFrom).text.toString())

        // Swapping the direction swaps the two labels and replaces the list with the metro
        // entries.
        v.findViewById<View>(R.id.buttonSwap).performClick()
        assertEquals("м. Бун. аллея", v.findViewById<TextView>(R.id.routeFrom).text.toString())
        assertEquals("Потапово", v.findViewById<TextView>(R.id.routeTo).text.toString())
        waitFor { f.adapter.itemCount == tomorrow.metro!!.size }
        assertEquals(tomorrow.metro!!.map { it.displaytime }, rows(rv).map { it[0] })

        // Tapping a row opens the reminder choices; item 1 is the ten-minute one.
        rv.getChildAt(0).performClick()
        waitFor { ShadowDialog.getLatestDialog() != null }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("За 10 минут", dialog.listView.adapter.getItem(1))
        val midnight = LocalDate.now().atStartOfDay(zone).toInstant().toEpochMilli()
        val label = v.findViewById<View>(R.id.timerText)
        // The timer label stays hidden until a reminder is chosen.
        assertEquals(View.GONE, label.visibility)
        dialog.listView.performItemClick(null, 1, 1)
        waitFor { true }
        assertEquals(View.VISIBLE, label.visibility)
        // Tomorrow's midnight + the bus's time - 10 minutes (the app keeps the seconds of "now").
        val expected = midnight + 86_400_000 + minutes(tomorrow.metro!![0].time) * 60_000L - 600_000
        val trigger = alarms.nextScheduledAlarm!!.triggerAtTime
        // The trigger may be up to one minute later than the expected value, because the seconds
        // of the current moment stay in it.
        assertTrue("$trigger vs $expected", trigger - expected in 0 until 60_000)

        // A reboot loses the alarm; BOOT_COMPLETED sets it again from the stored reminder.
        rebootAlarms()
        // The alarm set again at boot must fall at the same moment.
        assertEquals(trigger, alarms.nextScheduledAlarm!!.triggerAtTime)
    }

    @Test
    fun todayHidesDepartedBusesAndCountsDownTheNextThree() {
        // The minute is read before and after opening, because it may change in between; the rows
        // must match the list for one of the two.
        val m0 = minuteNow()
        val (f, schedule) = openBuses()
        val shown = rows(f.requireView().findViewById(R.id.recyclerBuses))
        val m1 = minuteNow()
        val all = schedule.today!!.melmetia!!
        // A bus counts as not yet departed only when its minute is strictly later than now.
        val expected = listOf(m0, m1).map { m -> all.filter { minutes(it.time) > m }.map { it.displaytime } }
        assertTrue("$shown", shown.map { it[0] } in expected)
        // The no-buses label shows exactly when there are no rows.
        assertEquals(shown.isEmpty(), f.requireView().findViewById<View>(R.id.tvNoBuses).isShown)
        shown.forEachIndexed { i, row ->
            val bus = minutes(row[0]!!)
            // The first row carries its countdown in the emphasized view (index 1) and the next
            // two in the plain view (index 2), with the other slot hidden; later rows hide both.
            if (i < 3) {
                val n = Regex("Через (\\d+) минут").matchEntire(row[if (i == 0) 1 else 2]!!)!!.groupValues[1].toInt()
                // E.g. a bus at minute 600 with m0 = m1 = 590 accepts N in 9..10.
                assertTrue("$row at $m0..$m1", n in bus - m1 - 1..bus - m0)
                assertNull(row[if (i == 0) 2 else 1])
            } else assertEquals(listOf(null, null), row.drop(1))
        }
    }

    @Test
    fun reminderNotifiesOnlyWithinFiveMinutesOfItsTime() {
        // A reminder 5 minutes before a bus, whose alarm time is [inMin] minutes from now.
        val remind = { inMin: Int ->
            scheduleAlarm(app, (minuteNow() + 5 + inMin) * 60_000L, 0, 5)
            shadowOf(alarms.nextScheduledAlarm!!.operation).savedIntent
        }
        // fire sends the saved alarm intent directly and returns how many notifications now exist;
        // remind schedules the alarm and returns that intent.
        val fire = { alarm: Intent -> app.sendBroadcast(alarm); waitFor { true }; notes.size }
        // Seven minutes early and seven minutes late both post nothing.
        assertEquals(0, fire(remind(7)))
        assertEquals(0, fire(remind(-7)))
        // Past its time, a reboot does not set it again.
        rebootAlarms()
        // The reminder left in the past is not scheduled again at boot.
        assertNull(alarms.nextScheduledAlarm)
        val alarm = remind(0)
        // At its own time the reminder posts exactly one notification.
        assertEquals(1, fire(alarm))
        val n = notes.single()
        assertEquals(BUS_CHANNEL_ID, n.channelId)
        assertEquals("Автобус приедет через 5 минут", shadowOf(n).contentText)
        // The notification's tap intent targets MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(n.contentIntent).savedIntent.component!!.className)
        // Fired, the reminder is used up: the same alarm again shows nothing.
        app.getSystemService(NotificationManager::class.java).cancelAll()
        // The same intent sent a second time posts nothing, since the fired reminder is used up.
        assertEquals(0, fire(alarm))

        // A tap opens the main screen on the timetable tab.
        signIn()
        // Starting MainActivity from the notification's intent must show BusesFragment in the
        // container.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(n.contentIntent).savedIntent).setup().get()
        waitFor { true }
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.container) is BusesFragment)
    }
}

/*
 * Bus timetable screen with three day tabs, a direction swap and a reminder countdown text. The
 * chosen day and direction are @State fields, so StateSaver keeps them across recreation. From
 * onStart to onStop a main-thread handler repeats a non-forced reload and a timer refresh once a
 * minute. The adapter lives as long as the fragment, but the binding exists only between
 * onCreateView and onDestroyView. For that reason onDestroyView disposes the adapter's reload
 * before it drops the binding. Tapping a bus opens a notification dialog for that bus and day.
 */
package com.melmetia.alpha.fragments

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.evernote.android.state.State
import com.evernote.android.state.StateSaver
import com.melmetia.alpha.R
import com.melmetia.alpha.data.Schedule
import com.melmetia.alpha.databinding.BusesFragmentBinding
import com.melmetia.alpha.dialog.createNotificationDialog
import com.melmetia.alpha.provider.BusesProvider.DateType
import com.melmetia.alpha.provider.BusesProvider.ScheduleDirection
import com.melmetia.alpha.provider.getBusesProvider
import com.melmetia.alpha.receiver.TARGET_TIME
import com.melmetia.alpha.utils.getSharedPreferences
import com.melmetia.alpha.utils.getTimerDelayString

class BusesFragment : Fragment(), UpdatableActivity {

    private var _binding: BusesFragmentBinding? = null
    /**
     * Throws when read outside the view's lifetime.
     */
    private val binding: BusesFragmentBinding get() = _binding!!

    private var selectedTextColor: Int = 0
    private var unselectedTextColor: Int = 0

    /**
     * showNoBuses goes through binding, so it is only valid while the view exists.
     */
    val adapter: BusesAdapter = BusesAdapter(
            showNoBuses = {
                binding.tvNoBuses.visibility = if (it) View.VISIBLE else View.GONE
            },
            provider = getBusesProvider(),
            onClick = ::onBusClicked
    )

    /**
     * Must stay a public var: the state saver reads and writes it under "SelectedItem", and
     * routeType under "RouteType".
     */
    @State
    var selectedItem: DateType = DateType.TODAY

    @State
    var routeType: ScheduleDirection = ScheduleDirection.FROM_MELMETIA

    private val handler = Handler(Looper.getMainLooper())


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored before onActivityCreated reads both fields to set the tab and the route.
        StateSaver.restoreInstanceState(this, savedInstanceState)

        selectedTextColor = ContextCompat.getColor(
                requireActivity(),
                R.color.colorPrimaryDark
        )

        unselectedTextColor = ContextCompat.getColor(
                requireActivity(),
                R.color.newsDescription
        )
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ) = BusesFragmentBinding.inflate(inflater, container, false).run {
        _binding = this
        root
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val layoutManager = LinearLayoutManager(requireActivity())

        binding.recyclerBuses.layoutManager = layoutManager
        binding.recyclerBuses.adapter = adapter

        binding.bhl.today.setOnClickListener { onSelectToday() }
        binding.bhl.tomorrow.setOnClickListener { onSelectTomorrow() }
        binding.bhl.afterTomorrow.setOnClickListener { onSelectAfterTomorrow() }

        // selectItem triggers a forced reload. The non-forced reload from onStart comes later and
        // disposes it.
        selectItem(selectedItem)
        updateRoute(routeType)
        binding.bhl.buttonSwap.setOnClickListener { swapRoute() }
    }

    override fun onStart() {
        super.onStart()
        doScheduledUpdate()
    }

    override fun onStop() {
        super.onStop()
        // Clears every pending post, which stops the self-rescheduling loop until the next
        // onStart.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        handleTimerDelay()
    }

    override fun update() {
        handleTimerDelay()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Must come before the binding is nulled, or a late result would reach a dead binding.
        adapter.dispose()
        _binding = null
    }

    private fun handleTimerDelay() {
        val target: Long = getSharedPreferences(requireActivity()).getLong(
                TARGET_TIME,
                -1
        )
        // -1 means no reminder is set. The text is still filled in while hidden.
        binding.timerText.visibility = if (target != -1L) View.VISIBLE else View.GONE
        binding.timerText.text = getString(R.string.reminder) + " " + getTimerDelayString(target)
    }

    /**
     * Reschedules itself every TIMETABLE_UPDATE_TIME. It is non-forced, so rows stay visible while
     * departed buses drop out as the minutes pass.
     */
    private fun doScheduledUpdate() {
        updateTimetable(false)
        handleTimerDelay()
        handler.postDelayed({ doScheduledUpdate() }, TIMETABLE_UPDATE_TIME)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        StateSaver.saveInstanceState(this, outState)
        super.onSaveInstanceState(outState)
    }

    private fun onBusClicked(bus: Schedule.BusModel) {
        // Turns the day tab into a day offset 0 to 2 for the dialog. Any other DateType throws.
        val dateTypeValue = when (selectedItem) {
            DateType.TODAY -> 0
            DateType.TOMORROW -> 1
            DateType.AFTER_TOMORROW -> 2
            else -> throw IllegalArgumentException("Wrong selected item")
        }

        // timeMs!! throws if the bus has no millisecond time.
        createNotificationDialog(bus.timeMs!!, dateTypeValue).show(
                childFragmentManager,
                NOTIFICATION_DIALOG_TAG
        )
    }

    private fun swapRoute() {
        routeType = if (routeType == ScheduleDirection.FROM_MELMETIA)
            ScheduleDirection.TO_MELMETIA
        else
            ScheduleDirection.FROM_MELMETIA

        updateRoute(routeType)
        updateTimetable()
    }

    private fun onSelectToday() = selectItem(DateType.TODAY)

    private fun onSelectTomorrow() = selectItem(DateType.TOMORROW)

    private fun onSelectAfterTomorrow() = selectItem(DateType.AFTER_TOMORROW)

    private fun updateRoute(routeType: ScheduleDirection) {
        binding.bhl.routeFrom.text = if (routeType == ScheduleDirection.FROM_MELMETIA)
            MELMETIA_SCREEN
        else
            SUBWAY_SCREEN

        binding.bhl.routeTo.text = if (routeType == ScheduleDirection.FROM_MELMETIA)
            SUBWAY_SCREEN
        else
            MELMETIA_SCREEN
    }

    /**
     * The field is set first because updateTimetable reads selectedItem.
     */
    private fun selectItem(itemType: DateType) {
        selectedItem = itemType
        setSelectedFont(itemType)
        updateTimetable()
    }

    private fun setSelectedFont(item: DateType) {
        binding.bhl.today.setTextColor(
                if (item === DateType.TODAY)
                    selectedTextColor
                else
                    unselectedTextColor
        )

        binding.bhl.tomorrow.setTextColor(
                if (item === DateType.TOMORROW)
                    selectedTextColor
                else
                    unselectedTextColor
        )

        binding.bhl.afterTomorrow.setTextColor(
                if (item === DateType.AFTER_TOMORROW)
                    selectedTextColor
                else
                    unselectedTextColor
        )
    }

    /**
     * The departed filter applies only to today, so every bus is listed for later days. The
     * default force clears the list at once, and only the scheduled refresh passes false.
     */
    private fun updateTimetable(force: Boolean = true) {
        adapter.update(selectedItem, routeType, selectedItem == DateType.TODAY, force)
    }
}

const val SUBWAY_SCREEN = "м. Бун. аллея"
const val MELMETIA_SCREEN = "Потапово"

/**
 * One minute, in milliseconds.
 */
const val TIMETABLE_UPDATE_TIME = 60_000L
const val NOTIFICATION_DIALOG_TAG = "notification dialog"

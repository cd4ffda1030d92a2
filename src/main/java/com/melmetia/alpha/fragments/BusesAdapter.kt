/*
 * Shows one day's bus departures for one direction in a RecyclerView. update() asks the provider
 * for the schedule, optionally drops buses that have already left, stores the result in busesList,
 * then reports emptiness and redraws. onBindViewHolder reads busesList and useFilter to draw each
 * row, and each holder reports its row index back so onItemClicked can find the bus. dispose()
 * must be called before the host view goes away, because the result callbacks touch that view
 * through showNoBuses.
 */
package com.melmetia.alpha.fragments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melmetia.alpha.data.Schedule
import com.melmetia.alpha.databinding.BusItemBinding
import com.melmetia.alpha.provider.BusesProvider
import com.melmetia.alpha.provider.BusesProvider.DateType
import com.melmetia.alpha.provider.BusesProvider.ScheduleDirection
import com.melmetia.alpha.utils.getTimeDelayString
import com.melmetia.alpha.utils.setupThreads
import io.reactivex.disposables.Disposable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class BusesAdapter(
        private val showNoBuses: (Boolean) -> Unit,
        private val provider: BusesProvider,
        private val onClick: (Schedule.BusModel) -> Unit
) : RecyclerView.Adapter<BusesViewHolder>() {

    /**
     * Replaced as a whole and never changed in place, so bind and click indexes always refer to
     * the list from the last notifyDataSetChanged.
     */
    private var busesList = emptyList<Schedule.BusModel>()
    private var useFilter = true
    /**
     * Subscription of the reload in flight, kept so a newer update() or dispose() can cancel it.
     */
    private var reloadD: Disposable? = null

    override fun getItemCount(): Int = busesList.count()

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): BusesViewHolder {
        val binding = BusItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BusesViewHolder(binding, ::onItemClicked)
    }

    override fun onBindViewHolder(
            holder: BusesViewHolder,
            i: Int
    ) {
        val current = busesList[i]
        holder.binding.tvTitleBus.text = current.displaytime

        // Recycled holders keep their old visibility, so every branch sets both countdown views.
        // Row 0 uses the "first" view, rows 1 and 2 the plain one, and later rows show neither.
        if (useFilter) {
            when (i) {
                0 -> {
                    holder.binding.tvTillDeparture.visibility = View.GONE
                    holder.binding.tvTillDepartureFirst.text = getTimeDelayString(current.time)
                    holder.binding.tvTillDepartureFirst.visibility = View.VISIBLE
                }
                1, 2 -> {
                    holder.binding.tvTillDepartureFirst.visibility = View.GONE
                    holder.binding.tvTillDeparture.text = getTimeDelayString(current.time)
                    holder.binding.tvTillDeparture.visibility = View.VISIBLE
                }
                else -> {
                    holder.binding.tvTillDepartureFirst.visibility = View.GONE
                    holder.binding.tvTillDeparture.visibility = View.GONE
                }
            }
        } else {
            holder.binding.tvTillDepartureFirst.visibility = View.GONE
            holder.binding.tvTillDeparture.visibility = View.GONE
        }

        // The holder reports this index on a click, and onItemClicked looks it up in busesList.
        holder.id = i
    }

    private fun onItemClicked(id: Int) {
        val bus = busesList[id]
        onClick(bus)
    }

    fun update(
            dateType: DateType,
            direction: ScheduleDirection,
            useFilter: Boolean,
            force: Boolean
    ) {
        this.useFilter = useFilter

        // A forced update empties the list at once, so the old day's rows are not shown while the
        // new ones load.
        if (force) {
            busesList = emptyList()
            notifyDataSetChanged()
        }

        // Only the latest day and direction may fill the list.
        reloadD?.dispose()
        // On error the previous list is kept (or stays empty after a forced update), and only the
        // no-buses indicator is refreshed.
        reloadD = provider
                .reloadFilter(dateType, direction)
                .setupThreads()
                .subscribe(
                        {
                            val dateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

                            // Current time of day, on the epoch date, to compare with parsed "HH:mm" times
                            val cal = Calendar.getInstance()
                            // Both this value and the parsed "HH:mm" times fall on the epoch date
                            // in the default zone. For example, at 14:35 nowTime equals the parsed
                            // "14:35".
                            val calInms = Calendar.getInstance().apply {
                                timeInMillis = 0
                                set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY))
                                set(Calendar.MINUTE, cal.get(Calendar.MINUTE))
                            }
                            val nowTime = calInms.timeInMillis

                            busesList = it.filter {
                                val busTime = dateFormat.parse(it.time).time
                                // Buses are dropped only while filtering. A bus at the current
                                // minute is gone: at 14:35, "14:35" is removed and "14:36" is
                                // kept.
                                !((busTime <= nowTime) && useFilter)
                            }

                            showNoBuses(busesList.isEmpty())
                            notifyDataSetChanged()
                        },
                        { showNoBuses(busesList.isEmpty()) }
                )
    }

    /**
     * Drops a pending reload, whose result would need the fragment's view.
     */
    fun dispose() {
        // Cancels the delivery only; busesList keeps its rows.
        reloadD?.dispose()
    }
}

/*
 * Lists passes in two sections, active and used, each under a header row, using data from a
 * PassProvider observable that emits pairs of active and used lists. resubscribe starts listening.
 * Each emission rewrites the models through setupModel, replaces both lists, refreshes the view
 * and calls onDataLoaded. The used section starts collapsed because usedListSize is 0, and tapping
 * its header switches usedListSize between 0 and the full list size. Only used rows react to taps,
 * which pass their model to onPassClick.
 */
package com.melmetia.alpha.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.melmetia.alpha.R
import com.melmetia.alpha.data.PassModel
import com.melmetia.alpha.provider.PassProvider

import io.reactivex.disposables.Disposable

class ExistPassAdapter(
    private val provider: PassProvider,
    private val onDataLoaded: () -> Unit,
    private val onPassClick: (PassModel) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Rows are laid out as the active header at 0, active rows at 1..activeList.size, the used
         * header at activeList.size + 1, and then used rows.
         */
        const val TYPE_HEADER_ACTIVE = 0
        const val TYPE_HEADER_USED = 1
        const val TYPE_ACTIVE = 2
        const val TYPE_USED = 3
    }

    /**
     * The current subscription, which resubscribe replaces and dispose ends.
     */
    private var subscription: Disposable? = null

    private var activeList = listOf<PassModel>()
    private var usedList = listOf<PassModel>()
    /**
     * Number of used rows shown: 0 while collapsed, usedList.size while expanded.
     */
    private var usedListSize: Int = 0

    override fun getItemCount(): Int {
        // The two header rows are always counted, so with 3 active passes and 2 expanded used
        // passes the count is 7, and with both lists empty it is 2.
        return activeList.size + usedListSize + 2
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // With 3 active passes, position 4 is the used header, positions 1–3 are active rows
            // and positions 5 and up are used rows.
            position == 0 -> TYPE_HEADER_ACTIVE
            (position == activeList.size + 1) -> TYPE_HEADER_USED
            position <= activeList.size -> TYPE_ACTIVE
            else -> TYPE_USED
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each header has its own layout, and both kinds of pass row share pass_item.
        val holder = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                when (viewType) {
                    TYPE_HEADER_ACTIVE -> R.layout.pass_item_header
                    TYPE_HEADER_USED -> R.layout.item_header_pass_used
                    else -> R.layout.pass_item
                }, parent, false
            )
        ) {

        }
        if (viewType == TYPE_USED) {
            holder.itemView.setOnClickListener() {
                // The position is read at tap time because rows shift whenever the lists change,
                // and a tap during a pending update gives NO_POSITION and is ignored.
                val pos = holder.adapterPosition
                if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
                onPassClick(
                    usedList[pos - 2 - activeList.size]
                )
            }

        }
        if (viewType == TYPE_HEADER_USED)
            // The row count changes by usedList.size when this toggles, so every row is rebound.
            holder.itemView.setOnClickListener() {
                if (usedListSize == 0) {
                    usedListSize = usedList.size
                    holder.itemView.findViewById<ImageView>(R.id.ivArrowHeader)
                        .setImageResource(R.drawable.ic_arrow_up)
                } else {
                    usedListSize = 0
                    holder.itemView.findViewById<ImageView>(R.id.ivArrowHeader)
                        .setImageResource(R.drawable.ic_arrow_down)
                }
                notifyDataSetChanged()
            }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val type = getItemViewType(position)
        val view = holder.itemView
        if (type == TYPE_HEADER_ACTIVE) {
            view.findViewById<TextView>(R.id.tvTitlePassItemH).text =
                view.context.getString(R.string.pass_active)

        } else if (type == TYPE_HEADER_USED) {
            view.findViewById<TextView>(R.id.tvTitlePassItemHUsed).text =
                view.context.getString(R.string.pass_used)

        } else {
            val model =
                if (type == TYPE_ACTIVE)
                    // Subtracting 1 skips the active header.
                    activeList[position - 1]
                else
                    usedList[position - 2 - activeList.size]
            view.findViewById<ImageView>(R.id.iconPass).setImageResource(model.icon)
            when (type) {
                // Active cards are disabled, and used cards are enabled unless their type equals
                // that literal, checked after setupModel has rewritten the type.
                TYPE_ACTIVE -> view.findViewById<CardView>(R.id.cvPass).isEnabled = false
                TYPE_USED -> view.findViewById<CardView>(R.id.cvPass).isEnabled =
                    model.type != "Маршрутка"
            }
            view.findViewById<TextView>(R.id.tvPass).text = model.key
            view.findViewById<TextView>(R.id.tvTypePass).text = model.kind
        }
    }

    fun requestUpdate() {
        // Results reach this adapter only through the subscription made in resubscribe.
        provider.reloadData()
    }

    fun resubscribe() {
        dispose()
        // Disposing first leaves a single live subscription, so an older stream cannot overwrite
        // the lists. Under RxJava an error ends the stream, so after the error branch requests a
        // reload, new data arrives only after another resubscribe.
        subscription = provider.getDataObservable()
            .subscribe({ pair ->
                activeList = pair.first
                // setupModel changes each model's fields in place before they are displayed.
                for (model in activeList) {
                    setupModel(model)
                }
                usedList = pair.second
                for (model in usedList) {
                    setupModel(model)
                }
                // An expanded used section follows the new list's size.
                if (usedListSize != 0) usedListSize = usedList.size
                notifyDataSetChanged()
                onDataLoaded()
            }) { e ->
                provider.reloadData()
            }
    }

    /**
     * For an auto type, the key's prefix picks a subtype and icon and the descriptive phrase is
     * removed from the key, wherever it appears in the key. Other types only get an icon, and
     * bicycles also lose their phrase. A model that matches no branch is left unchanged. The
     * rewritten auto types no longer start with the auto prefix, so a second pass does not change
     * those models again.
     */
    private fun setupModel(model: PassModel) {
        if (model.type.startsWith("Авто")) {
            if (model.key.startsWith("Груз")) {
                model.type = "Грузовое авто"
                model.key = model.key.replace("Грузовой автомобиль ", "")
                model.icon = R.drawable.ic_truck
            } else if (model.key.startsWith("Мото")) {
                model.type = "Мотоцикл/квадроцикл"
                model.key = model.key.replace("Мотоцикл/квадроцикл ", "")
                model.icon = R.drawable.ic_bike
            } else if (model.key.startsWith("Легко")) {
                model.type = "Легковое авто"
                model.key = model.key.replace("Легковой автомобиль ", "")
                model.icon = R.drawable.ic_car
            }
        } else if (model.type.startsWith("Вело")) {
            model.key = model.key.replace("Велосипед ", "")
            model.icon = R.drawable.ic_bicycle
        } else if (model.type == "Маршрутка") {
            model.icon = R.drawable.ic_bus_taxi
        } else if (model.type == "Пешеход") {
            model.icon = R.drawable.ic_man
        }
    }

    /**
     * This does nothing if no subscription was ever made.
     */
    fun dispose() {
        subscription?.dispose()
    }

}

/*
 * Shows a list of contracts as cards that each expand to list the contract's past payments.
 * setData replaces the whole list and redraws it. onCreateViewHolder wires a tap on the card to
 * show or hide the payment rows and swap the arrow icon. onBindViewHolder sets the title and
 * rebuilds one row per payment. The expanded state lives only in the views: binding never touches
 * the container's visibility, so a reused holder keeps whatever state it was last left in.
 */
package com.melmetia.alpha.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.melmetia.alpha.R
import com.melmetia.alpha.data.Contract

class HistoryPaymentAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Owned by the adapter and changed only in place; getData hands out this same list typed as
     * List, so callers see later setData changes.
     */
    private val mData: ArrayList<Contract> = ArrayList()

    fun getData(): List<Contract> {
        return mData
    }

    /**
     * A null argument leaves the list empty instead of failing. notifyDataSetChanged rebinds every
     * visible card.
     */
    fun setData(newData: List<Contract>?) {
        mData.clear()
        if (newData != null) {
            mData.addAll(newData)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_contract_history, parent, false)
            ) {}
        // The toggle reads the container's current visibility, so the layout's initial visibility
        // decides what the first tap does.
        viewHolder.itemView.findViewById<CardView>(R.id.cvInvoiceH).setOnClickListener {
            if (viewHolder.itemView.findViewById<LinearLayout>(R.id.containerInvoiceH).visibility == View.VISIBLE) {
                viewHolder.itemView.findViewById<LinearLayout>(R.id.containerInvoiceH).visibility = View.GONE
                viewHolder.itemView.findViewById<ImageView>(R.id.ivArrowInvoiceH).setImageResource(
                    R.drawable.ic_arrow_down
                )
            } else {
                viewHolder.itemView.findViewById<LinearLayout>(R.id.containerInvoiceH).visibility =
                    View.VISIBLE
                viewHolder.itemView.findViewById<ImageView>(R.id.ivArrowInvoiceH).setImageResource(
                    R.drawable.ic_arrow_up
                )
            }
        }
        return viewHolder
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = mData[position]
        val childList = item.paymentsHistory
        holder.itemView.findViewById<TextView>(R.id.tvContractTitleH).text = item.contractName
        val childCount = childList.size
        // A reused holder may still hold another contract's rows, so they are all inflated anew.
        holder.itemView.findViewById<LinearLayout>(R.id.containerInvoiceH).removeAllViews()
        // This is always 0 after removeAllViews, so the loop builds rows for indexes 0 to
        // childCount - 1. For example, 3 payments give rows 0, 1 and 2.
        var existCount: Int = holder.itemView.findViewById<LinearLayout>(R.id.containerInvoiceH).childCount
        while (true) {
            if (existCount >= childCount) break
            // The row is inflated without a parent and only attached by the addView below.
            val child = LayoutInflater.from(holder.itemView.context).inflate(R.layout.item_old_invoice, null)
            child.findViewById<TextView>(R.id.tvTitleInvoiceOld).text = childList[existCount].serviceName
            // The amount's toString is followed by a space and the ruble sign, with no other
            // formatting.
            child.findViewById<TextView>(R.id.tvSumInvoiceOld).text = childList[existCount].amount.toString() + " ₽"
            child.findViewById<TextView>(R.id.tvTimeOld).text = childList[existCount].date
            holder.itemView.findViewById<LinearLayout>(R.id.containerInvoiceH).addView(child)
            // With 3 payments, only row 2 loses its divider. INVISIBLE keeps the divider's space
            // in the layout, unlike GONE.
            if (existCount == childCount - 1) child.findViewById<View>(R.id.dividerInvoiceOld).visibility = View.INVISIBLE
            existCount++
        }
    }
}

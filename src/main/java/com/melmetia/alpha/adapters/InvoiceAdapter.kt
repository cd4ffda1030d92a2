/*
 * Shows contracts with outstanding bills as expandable cards. Each card shows the contract name
 * and total, and expands to one row per bill with its debt. The pay-all button reports the whole
 * Contract through onCallAllClick. Each row's pay button reports its Bill and the contract name
 * through onCallClick. setData replaces the list and redraws it, and the card toggle only flips
 * the container's visibility and arrow icon.
 */
package com.melmetia.alpha.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.melmetia.alpha.R
import com.melmetia.alpha.data.Bill
import com.melmetia.alpha.data.Contract

class InvoiceAdapter(
    private val onCallAllClick: (Contract) -> Unit,
    private val onCallClick: (Bill, String) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mData: ArrayList<Contract> = ArrayList()

    fun getData(): List<Contract> {
        return mData
    }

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
                LayoutInflater.from(parent.context).inflate(R.layout.item_contract, parent, false)
            ) {}
        // The toggle reads the container's current visibility, and binding never resets it, so a
        // reused card keeps its previous open or closed state.
        viewHolder.itemView.findViewById<CardView>(R.id.cvInvoice).setOnClickListener {
            if (viewHolder.itemView.findViewById<LinearLayout>(R.id.containerInvoice).visibility == View.VISIBLE) {
                viewHolder.itemView.findViewById<LinearLayout>(R.id.containerInvoice).visibility = View.GONE
                viewHolder.itemView.findViewById<ImageView>(R.id.ivArrowInvoice).setImageResource(
                    R.drawable.ic_arrow_down
                )
            } else {
                viewHolder.itemView.findViewById<LinearLayout>(R.id.containerInvoice).visibility =
                    View.VISIBLE
                viewHolder.itemView.findViewById<ImageView>(R.id.ivArrowInvoice).setImageResource(
                    R.drawable.ic_arrow_up
                )
            }
        }
        // getData returns mData itself, so this reads the live list. The position is taken at
        // click time and ignored if the item no longer has one.
        viewHolder.itemView.findViewById<AppCompatButton>(R.id.bPayAll).setOnClickListener {
            val position = viewHolder.adapterPosition
            val data = getData()
            if (position != RecyclerView.NO_POSITION) {
                val contract = data[position]
                onCallAllClick(contract)
            }
        }
        return viewHolder
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val contract = mData[position]
        val bills = contract.bills
        holder.itemView.findViewById<TextView>(R.id.tvContractTitle).text = contract.contractName
        // Shows the contract's payment field as the card total, not a sum of the bill debts
        // computed here.
        holder.itemView.findViewById<TextView>(R.id.tvSumContract).text = "${contract.payment} ₽"

        val childCount = bills.size
        // A reused holder may still hold another contract's rows, so they are all inflated anew.
        holder.itemView.findViewById<LinearLayout>(R.id.containerInvoice).removeAllViews()
        // This is always 0 after removeAllViews, so the loop builds one row for each bill from
        // index 0.
        var existCount: Int = holder.itemView.findViewById<LinearLayout>(R.id.containerInvoice).childCount
        while (true) {
            if (existCount >= childCount) break
            // The row is inflated without a parent and attached by the addView below.
            val child = LayoutInflater.from(holder.itemView.context).inflate(R.layout.item_invoice, null)
            child.findViewById<TextView>(R.id.tvTitleInvoice).text = bills[existCount].billName
            child.findViewById<TextView>(R.id.tvSumInvoice).text = "${bills[existCount].debt} ₽"
            holder.itemView.findViewById<LinearLayout>(R.id.containerInvoice).addView(child)
            // With 4 bills, only row 3 hides its divider. INVISIBLE keeps the divider's space.
            if (existCount == childCount - 1) child.findViewById<View>(R.id.dividerInvoice).visibility = View.INVISIBLE
            // the listener must keep this row's index, not the loop variable
            val index = existCount
            // The listener captures this bind's bills list and contract. When the holder is
            // rebound, removeAllViews discards these rows together with their listeners.
            child.findViewById<AppCompatButton>(R.id.bPayInvoice).setOnClickListener {
                onCallClick(bills[index],contract.contractName)
            }
            existCount++
        }
    }
}

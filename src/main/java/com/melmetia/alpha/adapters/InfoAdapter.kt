/*
 * Lists staff entries by position and name and reports a tapped row through onCallClick. The
 * adapter also acts as a map-ready callback. When the map is ready, it centres the map on
 * ContactsFragment.PLACE at zoom 15, adds a marker there and turns off scroll gestures. The map
 * part does not depend on the list data.
 */
package com.melmetia.alpha.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.MarkerOptions
import com.melmetia.alpha.R
import com.melmetia.alpha.activity.ContactsFragment
import com.melmetia.alpha.data.PositionData

class InfoAdapter(private val onCallClick: (PositionData) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), OnMapReadyCallback {

    /**
     * Declared var but only ever cleared and refilled in place by setData.
     */
    private var mData: ArrayList<PositionData> = ArrayList()

    /**
     * The map parameter is nullable, and each safe call is skipped when it is null.
     */
    override fun onMapReady(map: GoogleMap?) {
        map?.moveCamera(CameraUpdateFactory.newLatLngZoom(ContactsFragment.PLACE, 15f))
        map?.addMarker(MarkerOptions().position(ContactsFragment.PLACE))
        map?.uiSettings?.setScrollGesturesEnabled(false)
    }

    fun getData(): List<PositionData> {
        return mData
    }

    fun setData(newData: List<PositionData>?) {
        mData.clear()
        if (newData != null) {
            mData.addAll(newData)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_info, parent, false)
            ) {}
        viewHolder.itemView.findViewById<ConstraintLayout>(R.id.clInfo).setOnClickListener {
            // The position is read at click time, so it follows items that have moved since
            // binding. NO_POSITION occurs while the item is being removed or an update is still
            // pending layout.
            val position = viewHolder.adapterPosition
            if (position == RecyclerView.NO_POSITION) return@setOnClickListener
            val data = mData[position]
            onCallClick(data)
        }
        return viewHolder
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tvPositionInfo).text = mData[position].position
        holder.itemView.findViewById<TextView>(R.id.tvNameInfo).text = mData[position].name
    }
}

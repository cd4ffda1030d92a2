package com.melmetia.alpha.fragments

import androidx.recyclerview.widget.RecyclerView
import com.melmetia.alpha.databinding.BusItemBinding

/**
 * Holds one bus row's binding and reports a card tap with the row index in id. onBindViewHolder
 * sets that index; until a row is bound it is 0.
 */
class BusesViewHolder(
        val binding: BusItemBinding,
        private val onClick: (Int) -> Unit
) :
        RecyclerView.ViewHolder(binding.root) {

    var id = 0

    init {
        binding.cardBus.setOnClickListener {
            onClick(id)
        }
    }
}

/*
 * Ties one selectable pass type to its container, icon and label views. setSelected recolors all
 * three together, and the two request flags are only stored for callers.
 */
package com.melmetia.alpha.data

import android.graphics.PorterDuff
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

class PassTypeItem(
    val id: Int,
    private val container: FrameLayout,
    private val mainView: ImageView,
    private val textView: TextView,
    private val black: Int,
    private val white: Int,
    private val selectedColor: Int,
    private val unselectedColor: Int,
    val requestFio: Boolean,
    val requestNumber: Boolean
) {
    fun setSelected(selected: Boolean) {
        container.setBackgroundColor(if (selected) selectedColor else unselectedColor)
        textView.setTextColor(if (selected) white else black)
        if (selected)
            // SRC_IN keeps the icon's shape and replaces its colors with the tint.
            mainView.setColorFilter(white, PorterDuff.Mode.SRC_IN)
        else
            mainView.setColorFilter(black, PorterDuff.Mode.SRC_IN)
    }
}

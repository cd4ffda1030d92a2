/*
 * Base holder for issue rows; bind receives null for the header row.
 */
package com.melmetia.alpha.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melmetia.alpha.data.Issue

abstract class IssueHolder(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(data: Issue?)
}

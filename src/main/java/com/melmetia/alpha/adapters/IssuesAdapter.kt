/*
 * Shows a fixed header at position 0, followed by one row per Issue, so position p shows data[p -
 * 1]. Assigning data redraws everything. Only SimpleIssueHolder gets the click callback. That
 * callback opens an InfoDialog for the tapped issue on the given FragmentManager with tag "info".
 */
package com.melmetia.alpha.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.melmetia.alpha.data.Issue
import com.melmetia.alpha.dialog.InfoDialog

private const val TYPE_HEADER = 0
private const val TYPE_ISSUE = 1

class IssuesAdapter(private val fm: FragmentManager) : RecyclerView.Adapter<IssueHolder>() {

    var data: Array<Issue>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IssueHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_HEADER -> {
                val view = inflater.inflate(com.melmetia.alpha.R.layout.issue_header, parent, false)
                HeaderIssueHolder(view)
            }
            else -> {
                val view = inflater.inflate(com.melmetia.alpha.R.layout.issue_item, parent, false)
                SimpleIssueHolder(view, this::onClick)
            }
        }
    }

    /**
     * Undoes the header offset: a tap on position 3 opens data[2]. Issue rows exist only when data
     * is non-null, which is why data is dereferenced with !! here.
     */
    private fun onClick(position: Int) {
        InfoDialog
            .newInstance(data!![position - 1])
            .show(fm, "info")
    }

    override fun getItemCount(): Int {
        // The header always counts, so null or empty data still yields 1 item.
        return (data?.size ?: 0) + 1
    }

    override fun onBindViewHolder(holder: IssueHolder, position: Int) {
        holder.bind(
            if (position == 0) null else data!![position - 1]
        )
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            TYPE_HEADER
        } else TYPE_ISSUE
    }
}

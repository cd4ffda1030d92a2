/*
 * Fills a list row with an issue's date, id and description, and reports taps to the given
 * callback with the row's position.
 */
package com.melmetia.alpha.adapters

import android.view.View
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.melmetia.alpha.R
import com.melmetia.alpha.data.Issue
import com.melmetia.alpha.utils.getCompleteDateStringWithN

class SimpleIssueHolder(view: View, onClickListener: (Int) -> Unit) : IssueHolder(view) {
    @BindView(R.id.number)
    lateinit var number: TextView

    @BindView(R.id.tvDateIssue)
    lateinit var tvDate: TextView

    @BindView(R.id.description)
    lateinit var description: TextView

    init {
        ButterKnife.bind(this, view)
        // adapterPosition is read at click time, so it reflects the row's current place; it may be
        // -1 while the row is being removed.
        view.setOnClickListener {
            onClickListener.invoke(adapterPosition)
        }
    }

    override fun bind(issue: Issue?) {
        tvDate.text = getCompleteDateStringWithN(issue?.date)
        // When issue or its id is null this shows the text "null", since toString on a null value
        // yields that string.
        number.text = issue?.id.toString()
        description.text = issue?.problemDescription
    }
}

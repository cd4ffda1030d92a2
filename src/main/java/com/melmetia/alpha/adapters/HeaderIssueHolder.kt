/*
 * Header row holder whose bind ignores the issue and leaves the layout as inflated.
 */
package com.melmetia.alpha.adapters

import android.view.View

import com.melmetia.alpha.data.Issue

class HeaderIssueHolder(itemView: View) : IssueHolder(itemView) {
    override fun bind(issue: Issue?) {
        // no need to bind
    }
}

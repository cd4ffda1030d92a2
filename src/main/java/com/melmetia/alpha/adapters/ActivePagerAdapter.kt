/*
 * Supplies a two-tab pager in which position 0 is a new-issue form and position 1 is the issues
 * list, with tab titles taken from string resources in the same order. Any other position throws.
 * getItem builds a new fragment on each call, and FragmentStatePagerAdapter decides when to call
 * it.
 */
package com.melmetia.alpha.adapters

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.melmetia.alpha.R
import com.melmetia.alpha.activity.IssuesFragment
import com.melmetia.alpha.activity.NewIssueFragment

class ActivePagerAdapter(
    val context: Context,
    fm: FragmentManager
) : FragmentStatePagerAdapter(fm) {

    /**
     * This must match the positions handled in getItem and getPageTitle.
     */
    override fun getCount(): Int = 2

    override fun getItem(position: Int): Fragment = when (position) {
        0 -> NewIssueFragment()
        1 -> IssuesFragment()
        else -> throw IllegalArgumentException("wrong position!!!")
    }

    override fun getPageTitle(position: Int): CharSequence? =
        context.getString(
            when (position) {
                0 -> R.string.tab_new_issue
                1 -> R.string.tab_old_issue
                else -> throw IllegalArgumentException("wrong position!!!")
            }
        )

}

/*
 * Feeds a two-page pager: news at position 0 and questions at position 1, with titles from string
 * resources. getItem builds a new fragment on every call, and FragmentStatePagerAdapter keeps and
 * restores page state itself. Any other position throws IllegalArgumentException.
 */
package com.melmetia.alpha.adapters

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.melmetia.alpha.R
import com.melmetia.alpha.fragments.NewsFragment
import com.melmetia.alpha.fragments.QuestionsFragment

/**
 * Must equal the number of branches in getItem and getPageTitle; a higher count would reach the
 * throwing else branches.
 */
private const val TAB_COUNT = 2

class NewsPagerAdapter(val context: Context, fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> NewsFragment()
            1 -> QuestionsFragment()
            else -> throw IllegalArgumentException("wrong position!!!")
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        return when (position) {
            0 -> context.getString(R.string.to_news)
            1 -> context.getString(R.string.to_quests)
            else -> throw IllegalArgumentException("wrong position!!!")
        }
    }

    override fun getCount(): Int = TAB_COUNT
}

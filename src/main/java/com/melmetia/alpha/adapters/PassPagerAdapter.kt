/*
 * Feeds a two-page pager: a new-pass page at position 0 and an existing-pass page at position 1,
 * each titled from string resources. getItem builds a new fragment on every call, leaving saved
 * state to FragmentStatePagerAdapter. Any other position throws IllegalArgumentException.
 */
package com.melmetia.alpha.adapters

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.melmetia.alpha.R
import com.melmetia.alpha.activity.ExistPassFragment
import com.melmetia.alpha.activity.NewPassFragment

class PassPagerAdapter(val context: Context, fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> NewPassFragment()
            1 -> ExistPassFragment()
            else -> throw IllegalArgumentException("wrong position!!!")
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        return when (position) {
            0 -> context.getString(R.string.tab_new_pass)
            1 -> context.getString(R.string.tab_old_pass)
            else -> throw IllegalArgumentException("wrong position!!!")
        }
    }

    override fun getCount(): Int {
        return TAB_COUNT
    }

    companion object{
        /**
         * Kept in the companion rather than the file-private top-level constant in
         * NewsPagerAdapter. It must match the two branches in getItem and getPageTitle.
         */
        private const val TAB_COUNT = 2
    }
}

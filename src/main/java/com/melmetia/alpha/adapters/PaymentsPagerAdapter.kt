/*
 * Supplies a fixed two-page pager: position 0 is the invoices screen titled with the to-pay
 * string, position 1 the payment history titled with the history string. Any other position throws
 * in both getItem and getPageTitle. Each page it instantiates is remembered by position through a
 * weak reference, so callers can reach the live fragment without keeping it alive.
 */
package com.melmetia.alpha.adapters

import android.content.Context
import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.melmetia.alpha.R
import com.melmetia.alpha.activity.HistoryPaymentFragment
import com.melmetia.alpha.activity.InvoicesFragment
import java.lang.ref.WeakReference

class PaymentsPagerAdapter(val context: Context, fm: FragmentManager) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * Weak references let the framework collect a destroyed page fragment; lookups then yield null
     * instead of a stale fragment.
     */
    private val registeredFragments = SparseArray<WeakReference<Fragment>>()

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> InvoicesFragment()
            1 -> HistoryPaymentFragment()
            else -> throw IllegalArgumentException("wrong position!!!")
        }

    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The superclass either creates the fragment through getItem or restores the saved one, so
        // this records whichever instance is actually shown.
        val fragment = super.instantiateItem(container, position) as Fragment
        // A repeated position overwrites the earlier entry rather than adding a second one.
        registeredFragments.append(position, WeakReference(fragment))
        return fragment
    }

    override fun getPageTitle(position: Int): CharSequence {
        return when (position) {
            0 -> context.getString(R.string.to_pay)
            1 -> context.getString(R.string.history)
            else -> throw IllegalArgumentException("wrong position!!!")
        }
    }

    /**
     * Returns null when the position was never instantiated or its fragment has since been
     * collected.
     */
    fun getRegisteredFragment(position: Int) = registeredFragments.get(position)?.get()

    override fun getCount() = 2

}

/*
 * Drives the owner's billing tab against the stub server: the debt list with its per-bill and
 * whole-contract payments, the payment history, view reuse in both adapters, and the cases where
 * an account has no contracts, a history date can't be read, or the bills page opens before the
 * addresses arrive. openBilling signs in, waits until the app knows the user is an owner, switches
 * the bottom navigation and the payment pager, then waits for the list to lay out rows. Tests that
 * change server.state put the old value back in finally, because the whole class shares one
 * server.
 */
package com.melmetia.alpha.activity

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.melmetia.alpha.R
import com.melmetia.alpha.ServerTest
import com.melmetia.alpha.adapters.InvoiceAdapter
import com.melmetia.alpha.data.Bill
import com.melmetia.alpha.data.Contract
import com.melmetia.alpha.stubs.server.HistoryItem
import com.melmetia.alpha.utils.IntentHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A tall screen, so every card of a list is laid out and reachable through getChildAt.
 */
@Config(qualifiers = "w360dp-h1600dp")
class BillingTabTest : ServerTest() {

    /**
     * Kept so the tests can read the activities that the main screen started.
     */
    private lateinit var main: MainActivity

    /** The owner's billing tab at [page]; returns its list once filled. */
    private fun openBilling(page: Int, listId: Int): RecyclerView {
        signIn(OWNER)
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waits until the app has decided the user is an owner before switching to billing.
        waitFor { main.checkIfOwner() }
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.action_billing
        main.findViewById<ViewPager>(R.id.pagerPayment).currentItem = page
        waitFor { (main.findViewById<RecyclerView>(listId)?.childCount ?: 0) > 0 }
        return main.findViewById(listId)
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    @Test
    fun debtContractIsPaidWholeOrByBill() {
        val list = openBilling(0, R.id.rvInvoice)
        // of the three contracts only the one with "задолженность" is listed
        assertEquals(1, list.adapter!!.itemCount)
        val card = list.getChildAt(0)
        val name = "Эксплуатационные услуги, участок 12"
        assertEquals(name, text(card, R.id.tvContractTitle))
        // The card shows 9000.00 for the contract, while its May bill below shows its own 4500.00.
        assertEquals("9000.00 ₽", text(card, R.id.tvSumContract))
        val bills = card.findViewById<LinearLayout>(R.id.containerInvoice)
        assertEquals(2, bills.childCount)
        assertEquals("Эксплуатация, май", text(bills.getChildAt(1), R.id.tvTitleInvoice))
        assertEquals("4500.00 ₽", text(bills.getChildAt(1), R.id.tvSumInvoice))

        // Paying the whole contract passes the total as a plain string, without the currency sign.
        card.findViewById<View>(R.id.bPayAll).performClick()
        var started = shadowOf(main).nextStartedActivity
        assertEquals(PaymentActivity::class.java.name, started.component!!.className)
        assertEquals(name, started.getStringExtra(IntentHelper.EXTRA_CONTRACT_NAME))
        assertEquals("9000.00", started.getStringExtra(IntentHelper.EXTRA_PAYMENT))

        // Paying one bill passes the Bill itself, with its code and debt.
        bills.getChildAt(1).findViewById<View>(R.id.bPayInvoice).performClick()
        started = shadowOf(main).nextStartedActivity
        assertEquals(PaymentActivity::class.java.name, started.component!!.className)
        assertEquals(name, started.getStringExtra(IntentHelper.EXTRA_CONTRACT_NAME))
        val bill = started.getParcelableExtra<Bill>(IntentHelper.EXTRA_BILL)!!
        assertEquals("B-12-01-05", bill.billNameCode)
        assertEquals("4500.00", bill.debt)
    }

    @Test
    fun historyListsContractsWithPayments() {
        val list = openBilling(1, R.id.rvHistoryPayment)
        // the contract without payments (K-12-02) is left out
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals("Эксплуатационные услуги, участок 12", text(list.getChildAt(0), R.id.tvContractTitleH))
        val card = list.getChildAt(1)
        assertEquals("Эксплуатационные услуги, участок 14", text(card, R.id.tvContractTitleH))
        val rows = card.findViewById<LinearLayout>(R.id.containerInvoiceH)
        assertEquals(2, rows.childCount)
        val may = rows.getChildAt(1)
        assertEquals("Эксплуатация, май", text(may, R.id.tvTitleInvoiceOld))
        assertEquals("4500.00 ₽", text(may, R.id.tvSumInvoiceOld))
        assertEquals("18:30\n03.05.2024", text(may, R.id.tvTimeOld))
    }

    @Test
    fun reusedCardsShowOnlyTheirOwnRows() {
        val list = openBilling(1, R.id.rvHistoryPayment)
        // the second card (two payments) is bound again to the first contract (one payment)
        val holder = list.findViewHolderForAdapterPosition(1)!!
        // Rebinding a holder that showed a two-payment contract to a one-payment contract must
        // drop the extra row rather than keep it from the earlier bind.
        list.adapter!!.onBindViewHolder(holder, 0)
        val rows = holder.itemView.findViewById<LinearLayout>(R.id.containerInvoiceH)
        assertEquals(1, rows.childCount)
        assertEquals("Эксплуатация, март", text(rows.getChildAt(0), R.id.tvTitleInvoiceOld))

        val paid = mutableListOf<String>()
        // A standalone adapter whose second lambda records which bill a pay button sent.
        val bills = InvoiceAdapter({}, { bill, _ -> paid += bill.billNameCode })
        bills.setData(listOf(
            Contract("K-1", bills = arrayListOf(Bill("апрель", "B-1-04"), Bill("май", "B-1-05"))),
            Contract("K-2", bills = arrayListOf(Bill("июнь", "B-2-06")))))
        val card = bills.onCreateViewHolder(list, 0)
        bills.onBindViewHolder(card, 0)
        // The card is bound to K-1 (two bills) and then to K-2 (one bill). Only K-2's bill
        // remains, and its button pays B-2-06.
        bills.onBindViewHolder(card, 1)
        val invoices = card.itemView.findViewById<LinearLayout>(R.id.containerInvoice)
        assertEquals(1, invoices.childCount)
        invoices.getChildAt(0).findViewById<View>(R.id.bPayInvoice).performClick()
        assertEquals(listOf("B-2-06"), paid)
    }

    @Test
    fun accountWithoutContractsLeavesTheOthersAndFailedHistoryIsSkipped() {
        // The state map is cast to mutable so one account's contracts can be swapped for an empty
        // list. put returns the previous list, which finally restores.
        @Suppress("UNCHECKED_CAST")
        val contracts = server.state.contracts as MutableMap<String, Any>
        val kept = contracts.put("AG-0014", emptyList<Any>())!!
        try {
            // With AG-0014 emptied, the other account's debt contract is still listed.
            assertEquals(1, openBilling(0, R.id.rvInvoice).adapter!!.itemCount)
        } finally {
            contracts["AG-0014"] = kept
        }
        // the last contract's history can't be read: the ones before it still show
        val last = server.state.contracts.getValue("AG-0014")[0]
        val history = last.history
        // An unparsable date goes on the last contract's history only. The page must still show
        // the contract before it.
        last.history = listOf(HistoryItem("100.00", "not a date", "Эксплуатация, июнь"))
        try {
            val list = openBilling(1, R.id.rvHistoryPayment)
            assertEquals(1, list.adapter!!.itemCount)
            assertEquals("Эксплуатационные услуги, участок 12", text(list.getChildAt(0), R.id.tvContractTitleH))
        } finally {
            last.history = history
        }
    }

    @Test
    fun billsOpenedBeforeAddressesArriveShowAfterReentry() {
        signIn(OWNER)
        // the payment notification opens the bills page at once, before the agent codes are known
        val open = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra(IntentHelper.OPEN_PAYMENT, true)
        main = Robolectric.buildActivity(MainActivity::class.java, open).setup().get()
        waitFor { main.checkIfOwner() }
        val nav = main.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        // Leaving for news and coming back to billing makes the bills page load again, now that
        // the agent codes are known.
        nav.selectedItemId = R.id.action_news
        nav.selectedItemId = R.id.action_billing
        waitFor { (main.findViewById<RecyclerView>(R.id.rvInvoice)?.childCount ?: 0) > 0 }
        assertEquals(1, main.findViewById<RecyclerView>(R.id.rvInvoice).adapter!!.itemCount)
    }
}

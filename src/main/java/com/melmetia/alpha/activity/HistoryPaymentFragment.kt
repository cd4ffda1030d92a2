/*
 * Shows the payment history of every contract linked to the agent codes stored in shared
 * preferences. On each resume, getContracts reads the JSON list of codes, requests the contracts
 * for all non-empty codes together through Single.zip and collects them into the shared contracts
 * list. getPaymentsHistory then walks that list one contract at a time and stores each contract's
 * payments. After the last contract it keeps only the contracts that have payments and passes them
 * to the adapter. showProgress switches between the progress bar, the list container and the empty
 * text.
 */
package com.melmetia.alpha.activity

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melmetia.alpha.R
import com.melmetia.alpha.adapters.HistoryPaymentAdapter
import com.melmetia.alpha.data.Contract
import com.melmetia.alpha.data.ContractResponse
import com.melmetia.alpha.databinding.FragmentHistoryPaymentBinding
import com.melmetia.alpha.utils.apiController
import com.melmetia.alpha.utils.getSharedPreferences
import com.melmetia.alpha.utils.setupThreads

import io.reactivex.Single
import io.reactivex.disposables.Disposable

import java.net.ConnectException

class HistoryPaymentFragment : Fragment() {

    private var _binding: FragmentHistoryPaymentBinding? = null
    /**
     * The binding is valid only between onCreateView and onDestroyView; reading it outside that
     * window throws through the !! operator.
     */
    private val binding get() = _binding!!

    private lateinit var adapter: HistoryPaymentAdapter

    /**
     * These are the handles of the zipped contracts request and of the current payments request.
     * They are kept so that a new load or onDestroyView can cancel them.
     */
    private var contractsD: Disposable? = null
    private var paymentsD: Disposable? = null

    /**
     * This list is filled from the zipped contracts response, has its payments written by index,
     * is pruned to contracts with payments and is then passed to adapter.setData.
     */
    private val contracts = arrayListOf<Contract>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentHistoryPaymentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The adapter is created here, after onCreateView has set the binding, so it already exists
     * when onResume loads data into it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        adapter = HistoryPaymentAdapter()
        binding.rvHistoryPayment.layoutManager = LinearLayoutManager(requireActivity())
        binding.rvHistoryPayment.adapter = adapter
        binding.rvHistoryPayment.isNestedScrollingEnabled = false
    }

    override fun onResume() {
        super.onResume()
        getContracts()
    }

    private fun getContracts() {
        showProgress()
        // A load still running from an earlier resume would fill the same contracts list.
        contractsD?.dispose()
        paymentsD?.dispose()

        val codeAgentJson = getSharedPreferences(requireActivity())
            .getString(MainActivity.KEY_CODE_AGENT, null)

        // Without a stored code list the method returns here, and the progress state set above
        // stays as it is.
        codeAgentJson ?: return

        val listType = object : TypeToken<List<String>>() {}.type
        val gson = Gson()
        // The stored text must be a JSON array of strings, or Gson throws. For example,
        // ["A1","","B2"] yields two requests because the empty code is skipped.
        val values: List<String> = gson.fromJson(codeAgentJson, listType)

        val singles = arrayListOf<Single<ContractResponse>>()
        values.forEach { code ->
            if (code.isNotEmpty()) {
                singles.add(apiController.contractsSingle(code))
            }
        }

        // Clearing the adapter first keeps rows from an earlier load off the screen while the new
        // load runs.
        adapter.setData(null)
        // With no agent code there is nothing to ask: the empty text shows.
        if (singles.isEmpty()) return showProgress(false, true)
        // all agent codes are requested at once; the results arrive as a single array
        contractsD = Single.zip(singles) {
            // The zipper receives the results as an Object array in the order of singles. Wrapping
            // that array in a list makes data[0] the array itself.
            return@zip listOf(it)
        }.setupThreads().subscribe({ data ->

            (data[0] as Array<*>).let {
                // The list is cleared before adding, so a repeated resume replaces the contracts
                // instead of appending to them. For example, codes with 2 and 3 contracts give 5
                // entries.
                contracts.clear()
                it.forEach { d ->
                    (d as ContractResponse).let { con ->
                        contracts.addAll(con.contracts)
                    }
                }
            }
            if (contracts.isEmpty()) {
                showProgress(false, true)
            } else {
                // Payments are fetched starting at index 0, and getPaymentsHistory advances to the
                // next index by itself.
                getPaymentsHistory(contracts[0].contractCode, 0)
            }

        }, {
            // Only a ConnectException counts as having no internet; every other error shows the
            // generic message.
            val noInternet = it is ConnectException
            Log.e("HPF", "error ${noInternet}")
            showProgress(false)
            val msg = if (noInternet) R.string.error_no_internet
            else R.string.uknown_error_try_later
            Toast.makeText(requireActivity(), getString(msg), Toast.LENGTH_LONG).show()
        })

    }

    /**
     * The defaults show the progress bar and hide the list. showProgress(false, true) shows the
     * list container together with the empty text.
     */
    private fun showProgress(isShow: Boolean = true, isShowEmpty: Boolean = false) {
        binding.containerPayments.visibility = if (isShow) View.GONE else View.VISIBLE
        binding.pbPayments.visibility = if (isShow) View.VISIBLE else View.GONE
        binding.tvEmptyPayments.visibility = if (isShowEmpty) View.VISIBLE else View.GONE
    }

    // loads the payment history of each contract in turn, starting at index i
    private fun getPaymentsHistory(contractCode: String, i: Int) {
        // Requests run one after another, because each success or failure starts the next index.
        // Only one payments request is live at a time, and paymentsD holds the latest one. The
        // index i assumes that contracts does not change during the chain.
        paymentsD = apiController.paymentsHistorySingle(contractCode).setupThreads().subscribe({ payments ->
            contracts[i].paymentsHistory.run {
                clear()
                addAll(payments)
            }
            Log.e("IF", "list ${contracts[i].paymentsHistory.size}")

            // With 3 contracts the chain runs i = 0, 1, 2, and the filtering happens at i = 2.
            if (i == contracts.size - 1) {
                // The contracts are copied into a new list and then refilled, so only contracts
                // that received payments remain.
                val list = arrayListOf<Contract>()
                contracts.forEach {
                    if (it.paymentsHistory.isNotEmpty()) {
                        list.add(it)
                    }
                }
                contracts.clear()
                contracts.addAll(list)
                adapter.setData(contracts)
                // If no contract has any payments, the empty text is shown.
                showProgress(false, contracts.isEmpty())
            } else {
                getPaymentsHistory(contracts[i + 1].contractCode, i + 1)
            }
        }, {
            // A failed contract keeps no payments; after the last one the list shows the others.
            if (i == contracts.size - 1) {
                contracts.removeAll { it.paymentsHistory.isEmpty() }
                adapter.setData(contracts)
                showProgress(false, contracts.isEmpty())
            } else getPaymentsHistory(contracts[i + 1].contractCode, i + 1)
        })
    }


    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        // Both requests are disposed so that their callbacks cannot reach binding after _binding
        // has been cleared.
        contractsD?.dispose()
        paymentsD?.dispose()
    }

}

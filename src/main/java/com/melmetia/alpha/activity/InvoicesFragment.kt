/*
 * Loads the agent's contracts and their bills and shows them in a list from which the user opens
 * PaymentActivity. Each resume calls getContracts. It reads account codes from shared preferences,
 * fetches contracts for all of them in one zipped request and keeps the matching ones in the
 * shared contracts list. It then calls getBills to fetch bills one contract at a time. Only after
 * the last bill request ends does the adapter get the list and the spinner give way to the
 * content. Both disposables are cancelled when a new load starts and when the view is destroyed.
 */
package com.melmetia.alpha.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melmetia.alpha.R
import com.melmetia.alpha.adapters.InvoiceAdapter
import com.melmetia.alpha.data.Contract
import com.melmetia.alpha.data.ContractResponse
import com.melmetia.alpha.databinding.FragmentInvoicesBinding
import com.melmetia.alpha.utils.IntentHelper
import com.melmetia.alpha.utils.apiController
import com.melmetia.alpha.utils.getSharedPreferences
import com.melmetia.alpha.utils.setupThreads
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.net.ConnectException

class InvoicesFragment : Fragment(){

    private var _binding: FragmentInvoicesBinding? = null
    /**
     * Throws between onDestroyView and the next onCreateView; onDestroyView disposes both
     * requests, so their callbacks do not run after that.
     */
    private val binding: FragmentInvoicesBinding get() = _binding!!

    private var contractsD: Disposable? = null
    /**
     * Holds only the bill request in flight; each step of the chain replaces it with the next one.
     */
    private var billsD: Disposable? = null

    private lateinit var adapter: InvoiceAdapter

    /**
     * Shared by both request chains: getContracts fills it, then getBills fills each entry's bills
     * in place by index.
     */
    private val contracts = arrayListOf<Contract>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentInvoicesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The first callback pays a whole contract, passing its name and payment; the second pays
        // one bill, passing the bill and the second value the adapter supplies under the
        // contract-name key.
        adapter = InvoiceAdapter(
                { contract ->
                    startActivity(
                            Intent(requireActivity(), PaymentActivity::class.java)
                                    .putExtra(IntentHelper.EXTRA_CONTRACT_NAME, contract.contractName)
                                    .putExtra(IntentHelper.EXTRA_PAYMENT, contract.payment)
                    )
                }
        ) { bill, contract ->
            startActivity(
                    Intent(requireActivity(), PaymentActivity::class.java)
                            .putExtra(IntentHelper.EXTRA_BILL, bill)
                            .putExtra(IntentHelper.EXTRA_CONTRACT_NAME, contract)
            )
        }

        binding.rvInvoice.layoutManager = LinearLayoutManager(requireActivity())
        binding.rvInvoice.adapter = adapter
        binding.rvInvoice.isNestedScrollingEnabled = false
    }

    override fun onResume() {
        super.onResume()

        getContracts()
    }

    fun getContracts(){
        showProgress()
        // A load still running from an earlier call would fill the same contracts list.
        contractsD?.dispose()
        billsD?.dispose()

        val sp = getSharedPreferences(requireActivity())

        val contractsStr = sp.getString(MainActivity.KEY_CODE_AGENT, null)
        // The list is cleared before loading; if no codes are stored, the method returns here with
        // the spinner still showing.
        adapter.setData(null)
        if (contractsStr == null) return
        // The stored value is a JSON array of account code strings; blank codes are skipped below,
        // so only non-empty ones cause a request.
        val accountsList: List<String> = Gson().fromJson(contractsStr, object : TypeToken<List<String>>() {}.type)

        val list = arrayListOf<Single<ContractResponse>>()
        accountsList.forEach { account -> account.takeIf { it.isNotEmpty() }?.apply { list.add(apiController.contractsSingle(this)) } }
        // With no account code there is nothing to ask: the empty text shows.
        if (list.isEmpty()) return showProgress(false, true)

        // zip waits for every request and delivers the responses in the same order as list; if any
        // one fails, the error branch runs and no contracts are kept.
        val singleZip: Single<List<ContractResponse>> = Single.zip(list) { args -> args.toList() as List<ContractResponse> }

        contractsD = singleZip.setupThreads().subscribe({ responses ->

            contracts.clear()
            responses.forEach { response ->
                // A response without contracts adds none.
                response.contracts.firstOrNull()?.contractCode
                val serviceContracts = arrayListOf<Contract>()
                response.contracts.forEach {
                    // Only contracts whose payType equals this exact literal are kept.
                    if (it.payType == "задолженность") serviceContracts.add(it)
                }
                contracts.addAll(serviceContracts)
            }

            // Starts the bill chain at index 0; with three contracts it fetches bills for 0, then
            // 1, then 2, and only the third callback fills the adapter.
            if (contracts.isNotEmpty()) getBills(contracts.first().contractCode, 0)
            else showProgress(false, true)
        },
        { error ->
            showProgress(false)
            // A ConnectException gets the no-internet text; any other error gets the generic one.
            val txt = if (error is ConnectException) {
                R.string.error_no_internet
            } else {
                R.string.uknown_error_try_later
            }

            Toast.makeText(requireActivity(), getString(txt), Toast.LENGTH_LONG).show()
        })
    }

    /**
     * Fetches bills for contracts[i] and moves on to i + 1 until the last index, so the requests
     * run one after another, not in parallel. A failed request leaves that contract's bills
     * untouched and the chain still moves on.
     */
    private fun getBills(contractCode: String, i: Int) {
        billsD = apiController.billsSingle(contractCode).setupThreads().subscribe(
                { response ->
                    contracts[i].bills.apply { clear(); addAll(response.bills) }
                    if (i == contracts.size - 1) {
                        adapter.setData(contracts)
                        showProgress(false, contracts.isEmpty())
                    } else {
                        getBills(i + 1, contracts)
                    }
                }
        ) {
            if (i == contracts.size - 1) {
                adapter.setData(contracts)
                showProgress(false, contracts.isEmpty())
            } else {
                getBills(i + 1, contracts)
            }
        }
    }

    private fun getBills(i: Int, contracts: ArrayList<Contract>) {
        contracts[i].let { contract ->
            getBills(contract.contractCode, i)
        }
    }

    /**
     * With the defaults the spinner shows and the content hides; showProgress(false, true) shows
     * the content plus the empty text. Only isShowEmpty controls the empty text, so showProgress()
     * always hides it.
     */
    private fun showProgress(isShow: Boolean = true, isShowEmpty: Boolean = false) {
        binding.apply {
            containerInvoices.visibility = if (isShow) View.GONE else View.VISIBLE
            pbInvoices.visibility = if (isShow) View.VISIBLE else View.GONE
            tvEmptyInvoices.visibility = if (isShowEmpty) View.VISIBLE else View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        contractsD?.dispose()
        billsD?.dispose()
    }
}

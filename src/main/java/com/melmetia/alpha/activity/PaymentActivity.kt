/*
 * Runs a payment in steps. pay parses the amount, tokenizes the card and calls payBill. If the
 * response has a confirmation URL, that page opens in WebViewActivity; otherwise the response
 * status is shown at once. When the page returns, checkStatus asks the server, and showResult maps
 * the status to an icon and text. paymentId and the last status are saved in the instance state,
 * and onCreate uses them to choose between paying, rechecking and showing the result.
 */
package com.melmetia.alpha.activity

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.melmetia.alpha.R
import com.melmetia.alpha.data.Bill
import com.melmetia.alpha.databinding.ActivityPaymentResultBinding
import com.melmetia.alpha.stubs.payment.CardTokenizer
import com.melmetia.alpha.utils.IntentHelper
import com.melmetia.alpha.utils.apiController
import com.melmetia.alpha.utils.setupThreads
import com.melmetia.alpha.utils.tryDismiss
import io.reactivex.disposables.Disposable
import java.math.BigDecimal
import java.net.ConnectException

/**
 * Pays a bill (EXTRA_BILL) or a contract's whole debt (EXTRA_PAYMENT): the card token goes to
 * payBill, the confirmation page opens in WebViewActivity, and when it returns the payment's
 * status is asked and shown.
 */
class PaymentActivity : AppCompatActivity() {

    /**
     * The two status strings are compared with the server's status field; the keys name the saved
     * instance-state entries.
     */
    companion object {
        private const val CONFIRMATION_REQUEST_CODE = 1
        private const val STATUS_SUCCEEDED = "succeeded"
        private const val STATUS_CANCELED = "canceled"
        private const val KEY_PAYMENT_ID = "paymentId"
        private const val KEY_STATUS = "status"
    }

    private lateinit var binding: ActivityPaymentResultBinding
    private var progressDialog: ProgressDialog? = null
    private var disposable: Disposable? = null
    /**
     * Set from payBill's response and needed by checkStatus; it is saved so that a recreated
     * activity can check again.
     */
    private var paymentId: String? = null
    /**
     * The last status shown; once it is set, a recreated activity shows it without making any
     * request.
     */
    private var status: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPaymentResultBinding.inflate(layoutInflater)
        setContentView(binding.root)
        title = getString(R.string.payment)
        binding.ivClosePayment.setOnClickListener { finish() }
        // The result icon stays hidden until there is a status or an error.
        binding.ivResultPayment.visibility = View.INVISIBLE
        binding.tvResultPayment.text = ""

        if (savedInstanceState == null) {
            pay()
            return
        }
        // A payment is never sent twice: a recreated screen only asks the status again.
        paymentId = savedInstanceState.getString(KEY_PAYMENT_ID)
        status = savedInstanceState.getString(KEY_STATUS)
        // A restored status takes priority over paymentId; with neither, showResult("") shows the
        // waiting result.
        when {
            status != null -> showResult(status!!)
            paymentId != null -> checkStatus()
            else -> showResult("")
        }
    }

    private fun pay() {
        val bill = intent.getParcelableExtra<Bill>(IntentHelper.EXTRA_BILL)
        val contractName = intent.getStringExtra(IntentHelper.EXTRA_CONTRACT_NAME).orEmpty()
        // The bill's debt is used when a bill with a debt is present; otherwise EXTRA_PAYMENT
        // supplies the sum.
        val amount = parseAmount(bill?.debt ?: intent.getStringExtra(IntentHelper.EXTRA_PAYMENT))
        if (amount == null) {
            showError(IllegalArgumentException("no amount to pay"))
            return
        }
        // For example, contract "A-1" with a blank bill name gives "A-1"; if both are blank, the
        // payment title is used.
        val description = listOf(contractName, bill?.billName.orEmpty())
            .filter { it.isNotBlank() }
            .joinToString(", ")
            .ifEmpty { getString(R.string.payment) }

        // Tokenizing happens before the request is sent and before the progress dialog appears.
        val token = CardTokenizer.tokenize(amount, description)
        showProgress()
        disposable = apiController.payBill(amount, description, token).setupThreads().subscribe({ response ->
            paymentId = response.id
            val url = response.confirmation?.confirmationUrl
            if (!url.isNullOrBlank()) {
                hideProgress()
                startActivityForResult(
                    Intent(this, WebViewActivity::class.java)
                        .putExtra(IntentHelper.EXTRA_URL, url)
                        .putExtra(IntentHelper.EXTRA_TITLE, getString(R.string.payment)),
                    CONFIRMATION_REQUEST_CODE
                )
            } else {
                // With no confirmation URL, the response status is the final state for this
                // screen.
                showResult(response.status)
            }
        }, {
            showError(it)
        })
    }

    /**
     * Debts come as text such as "1 234,50"; a sum that is not a positive number gives null.
     */
    private fun parseAmount(sum: String?): BigDecimal? {
        // Example: "1 234,50" becomes "1 234.50" and then "1234.50", which gives 1234.50. "0,00"
        // gives zero and therefore null. "1.234,50" keeps two dots, fails to parse and gives null.
        val digits = sum.orEmpty().replace(',', '.').filter { it.isDigit() || it == '.' }
        return digits.toBigDecimalOrNull()?.takeIf { it.signum() > 0 }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The confirmation page returns no result of its own, so the status is always asked.
        if (requestCode == CONFIRMATION_REQUEST_CODE) {
            checkStatus()
        }
    }

    private fun checkStatus() {
        // With no id, as after a failed payBill, nothing is requested and the screen stays as it
        // is.
        val id = paymentId ?: return
        showProgress()
        // Replaces the payBill subscription or an earlier check.
        disposable?.dispose()
        disposable = apiController.checkStatus(id).setupThreads().subscribe({
            showResult(it.status)
        }, {
            showError(it)
        })
    }

    private fun showResult(status: String) {
        // Stored so that onSaveInstanceState keeps the result on screen.
        this.status = status
        hideProgress()
        // Only these two statuses are final; any other status, including an empty one, shows the
        // waiting result.
        val result = when (status) {
            STATUS_SUCCEEDED -> IntentHelper.SUCCESS
            STATUS_CANCELED -> IntentHelper.CANCELED
            else -> IntentHelper.WAITING
        }
        val (icon, text) = when (result) {
            IntentHelper.SUCCESS -> R.drawable.ic_payment_success to R.string.payment_success
            IntentHelper.CANCELED -> R.drawable.ic_payment_canceled to R.string.payment_canceled
            else -> R.drawable.ic_payment_waiting to R.string.payment_waiting
        }
        binding.ivResultPayment.setImageResource(icon)
        binding.ivResultPayment.visibility = View.VISIBLE
        binding.tvResultPayment.setText(text)
    }

    private fun showError(error: Throwable) {
        hideProgress()
        // Only a ConnectException gets the no-internet text; every other error gets the generic
        // text.
        val txt = if (error is ConnectException) R.string.error_no_internet else R.string.uknown_error_try_later
        // status is left unchanged, so a recreated screen that has a paymentId asks for the status
        // again.
        binding.ivResultPayment.visibility = View.INVISIBLE
        binding.tvResultPayment.setText(txt)
        Toast.makeText(this, txt, Toast.LENGTH_LONG).show()
    }

    private fun showProgress() {
        // Closing the old dialog first keeps only one on screen.
        hideProgress()
        progressDialog = ProgressDialog.show(this, getString(R.string.payment), getString(R.string.payment_wait))
    }

    private fun hideProgress() {
        progressDialog?.tryDismiss()
        progressDialog = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_PAYMENT_ID, paymentId)
        outState.putString(KEY_STATUS, status)
    }

    override fun onDestroy() {
        // Disposing first keeps a late response from reaching the views of a finished activity.
        disposable?.dispose()
        hideProgress()
        super.onDestroy()
    }
}

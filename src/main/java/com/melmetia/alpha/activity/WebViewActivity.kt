/*
 * Shows a web page in a WebView, taking the URL and the screen title from intent extras; openUrl
 * is the entry point that puts both extras on the launch intent. The page callbacks share
 * lastOpenUrl and lastFailUrl. onPageStarted clears the failure, onReceivedError records a host
 * lookup failure, and onPageFinished compares the two to decide whether a blank cover hides the
 * failed page. Each load also toggles a progress bar and a refresh panel whose button reloads the
 * page. SSL errors cancel the load and show a dialog naming the kind of error.
 */
package com.melmetia.alpha.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.melmetia.alpha.R
import com.melmetia.alpha.databinding.ActivityWebviewBinding
import com.melmetia.alpha.utils.IntentHelper

class WebViewActivity : AppCompatActivity() {

    private lateinit var binding: ActivityWebviewBinding
    /**
     * URL the WebView reports when the last load finished; it is compared with lastFailUrl.
     */
    private var lastOpenUrl: String? = null
    /**
     * Set only for host lookup failures, and null while the current load has not failed that way.
     */
    private var lastFailUrl: String? = null

    companion object {
        /**
         * The extras set here are read back in onCreate, where the title becomes the activity
         * title and the URL is loaded.
         */
        fun openUrl(activity: Activity, url: String, title: String) {
            activity.startActivity(Intent(activity, WebViewActivity::class.java)
                .putExtra(IntentHelper.EXTRA_URL, url)
                .putExtra(IntentHelper.EXTRA_TITLE, title))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        title = intent.getStringExtra(IntentHelper.EXTRA_TITLE)
        binding.webView.setWebChromeClient(WebChromeClient())
        binding.webView.setWebViewClient(object : WebViewClient() {
            // In a failing load, onPageStarted clears lastFailUrl, onReceivedError stores
            // failingUrl, and then this method finds view.url equal to it and shows vBlank over
            // the error page.
            override fun onPageFinished(view: WebView, url: String) {
                binding.progressBar.visibility = View.GONE
                lastOpenUrl = view.url
                // The null check keeps vBlank hidden when both values are null, since null == null
                // would otherwise count as a match.
                if (lastOpenUrl != null && lastOpenUrl == lastFailUrl) {
                    binding.vBlank.visibility = View.VISIBLE
                } else {
                    binding.vBlank.visibility = View.GONE
                }
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                binding.progressBar.visibility = View.VISIBLE
                // The refresh panel comes back only if onReceivedError fires again for this load.
                binding.llRefresh.visibility = View.GONE
                // A new load forgets the last failure; onReceivedError sets it again if this one fails.
                lastFailUrl = null
            }

            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                // Only host lookup failures show the refresh panel and mark the URL as failed;
                // other error codes leave both unchanged.
                if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
                    binding.llRefresh.visibility = View.VISIBLE
                    lastFailUrl = failingUrl
                }
            }

            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler,
                error: SslError
            ) {
                val builder = AlertDialog.Builder(this@WebViewActivity)

                var errorType: String? = null
                // A primaryError other than these four leaves errorType null, so the generic
                // ssl_error message is used.
                when (error.primaryError) {
                    SslError.SSL_EXPIRED -> errorType = getString(R.string.ssl_expired)
                    SslError.SSL_IDMISMATCH -> errorType = getString(R.string.ssl_mismatch)
                    SslError.SSL_NOTYETVALID -> errorType = getString(R.string.ssl_not_yet_valid)
                    SslError.SSL_UNTRUSTED -> errorType = getString(R.string.ssl_untrusted)
                }
                if (errorType != null) {
                    builder.setMessage(errorType)
                } else {
                    builder.setMessage(R.string.ssl_error)
                }
                // The load is refused before the dialog appears, so its OK button only dismisses
                // the dialog and cannot resume the page.
                handler.cancel()
                builder.setPositiveButton(android.R.string.ok) { dialog, which ->
                }
                val dialog = builder.create()
                dialog.show()
            }
        })
        // These settings are applied before loadUrl so that the first page already uses them.
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.builtInZoomControls = true
        binding.webView.settings.displayZoomControls = false
        binding.webView.loadUrl(intent.getStringExtra(IntentHelper.EXTRA_URL))
        // reload triggers onPageStarted, which hides the refresh panel again.
        binding.bRefresh.setOnClickListener {
            binding.webView.reload()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar's up arrow acts like the back button and closes the screen.
        onBackPressed()
        return true
    }
}

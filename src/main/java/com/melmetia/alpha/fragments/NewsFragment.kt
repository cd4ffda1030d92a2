/*
 * Shows the news page in a WebView, with a query built from the stored login on the first load.
 * Every link tapped inside the page stays out of the WebView and opens in WebViewActivity instead.
 * Links whose scheme and host match the news address get the login query appended. The binding
 * exists only between onCreateView and onDestroyView.
 */
package com.melmetia.alpha.fragments

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.melmetia.alpha.R
import com.melmetia.alpha.activity.WebViewActivity
import com.melmetia.alpha.applicationContext
import com.melmetia.alpha.databinding.FragmentNewsBinding
import com.melmetia.alpha.utils.KEY_LOGIN
import com.melmetia.alpha.utils.getLoginAndUrlCheckForNews
import com.melmetia.alpha.utils.getSharedPreferences

class NewsFragment : Fragment() {
    private var _binding: FragmentNewsBinding? = null
    private val binding: FragmentNewsBinding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentNewsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Read once when the view is created, so a later login change shows only after the view is
        // recreated.
        val phone = getSharedPreferences(applicationContext).getString(KEY_LOGIN, "")!!

        val newsUrl = "https://transit.example/newsmob"

        // Joined with "?", which relies on newsUrl having no query of its own.
        binding.webView.loadUrl("$newsUrl?${getLoginAndUrlCheckForNews(phone)}")
        binding.webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                url?.let {
                    WebViewActivity.openUrl(
                        requireActivity(),
                        if (isNewsUrl(it, newsUrl)) "$it&${getLoginAndUrlCheckForNews(phone)}" else it,
                        getString(R.string.news)
                    )
                }
                // Returns true even for a null url, so the WebView never navigates away from the
                // news page itself.
                return true
            }
        }
        binding.webView.settings.javaScriptEnabled = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun isNewsUrl(url: String, newsUrl: String): Boolean {
        val uri = Uri.parse(url)
        val base = Uri.parse(newsUrl)
        val host = uri.host ?: return false
        return uri.scheme.equals(base.scheme, ignoreCase = true) &&
            host.equals(base.host, ignoreCase = true)
    }
}

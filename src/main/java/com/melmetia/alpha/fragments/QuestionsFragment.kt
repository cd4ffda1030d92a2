/*
 * Shows a FAQ page in a WebView for the login stored under KEY_LOGIN, and sends every link tap to
 * WebViewActivity instead of following it inside the view. onCreateView ties the visibility of the
 * new-question button to MainActivity's isOwner LiveData, and onDestroyView removes that observer.
 * onViewCreated loads the page and installs the link handler. The button starts NewQuestActivity
 * for a result with request code 100.
 */
package com.melmetia.alpha.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import com.melmetia.alpha.R
import com.melmetia.alpha.activity.MainActivity
import com.melmetia.alpha.activity.NewQuestActivity
import com.melmetia.alpha.activity.WebViewActivity
import com.melmetia.alpha.applicationContext
import com.melmetia.alpha.utils.KEY_LOGIN
import com.melmetia.alpha.utils.getLoginAndUrlCheckForNews
import com.melmetia.alpha.utils.getSharedPreferences

class QuestionsFragment : Fragment()
{
    override fun onCreateView( inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle? ): View?
    {
        (activity as MainActivity).isOwner.observe( viewLifecycleOwner ) {
            view?.findViewById<AppCompatButton>( R.id.bNewQuestion )!!.visibility = if ( it ) VISIBLE else GONE
        }
        return inflater.inflate( R.layout.fragment_questions, container, false )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated( view, savedInstanceState )
        val wv = view.findViewById<WebView>( R.id.wv )
        val bNewQuestion = view.findViewById<AppCompatButton>( R.id.bNewQuestion )
        val login = getSharedPreferences( applicationContext ).getString( KEY_LOGIN, "" )!!
        wv.loadUrl( "https://app.example/faq?show=textonly&" + getLoginAndUrlCheckForNews( login ))

        wv.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                url?.let {
                    val target = if ( isAppHost( it ) ) "$it&" + getLoginAndUrlCheckForNews( login ) else it
                    WebViewActivity.openUrl( requireActivity(),
                            target, getString( R.string.question_title ))
                }
                // Returning true stops the WebView from loading any link itself, even when url is
                // null.
                return true
            }
        }

        wv.settings.javaScriptEnabled = true;
        bNewQuestion.setOnClickListener {

            startActivityForResult( Intent( requireContext(), NewQuestActivity::class.java ), 100 )
        }
    }

    private fun isAppHost( url: String ): Boolean
    {
        // Scheme and host are compared without regard to case; an http link or a different host
        // returns false.
        val uri = Uri.parse( url )
        return "https".equals( uri.scheme, ignoreCase = true ) &&
                "app.example".equals( uri.host, ignoreCase = true )
    }

    override fun onDestroyView()
    {
        super.onDestroyView()
        if ( activity is MainActivity )
        {
            (activity as MainActivity).isOwner.removeObservers( viewLifecycleOwner )
        }
    }
}

/*
 * Checks the main screen's news and questions pages against the stub server: which address the
 * news WebView loads and where its link taps go, how the blank cover over a failed page goes away
 * on refresh, and how the owner sends a question with a photo. Each test starts from main() in
 * ResidentTest, which signs in and waits for the addresses. The tests drive the app through views,
 * WebView client callbacks and Robolectric shadows, and read the sent question back from the
 * server's state.
 */
package com.melmetia.alpha

import android.content.DialogInterface.BUTTON_NEUTRAL
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import com.melmetia.alpha.activity.NewQuestActivity
import com.melmetia.alpha.activity.WebViewActivity
import com.melmetia.alpha.fragments.QuestionsFragment
import java.security.MessageDigest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class NewsQuestionsTest : ResidentTest() {

    /**
     * The query the app must append for the signed-in owner. urlcheck is the MD5 digest of the
     * login joined with the secret key, written as two lowercase hex digits per byte. The
     * assertions pass only if the app builds the same string.
     */
    private val login = "login=$OWNER&urlcheck=" + MessageDigest.getInstance("MD5")
        .digest("login=$OWNER&secretkey=YOUR_SECRET_KEY".toByteArray()).joinToString("") { "%02x".format(it) }

    /** A link tap as WebView hands it to its client. */
    private fun tap(link: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(link)
        // Reported as a user gesture on the main frame, the way a tap on a news link reaches the
        // client.
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun newsPageOpensWithLoginAndLinksOpenInWebViewActivity() {
        val a = main()
        val wv = a.findViewById<View>(R.id.pagerNews).findViewById<WebView>(R.id.webView)
        // The first page load already carries the login query.
        assertEquals("https://transit.example/newsmob?$login", shadowOf(wv).lastLoadedUrl)
        // Links on the news host get the login added after & because they already have a query.
        // Links to another host open unchanged. In both cases the client returns true, so the
        // tab's WebView never navigates away.
        for ((link, opened) in listOf(
            "https://transit.example/newsmob/12?p=1" to "https://transit.example/newsmob/12?p=1&$login",
            "https://other.example/a?b=1" to "https://other.example/a?b=1")) {
            assertTrue(shadowOf(wv).webViewClient.shouldOverrideUrlLoading(wv, tap(link)))
            // nextStartedActivity consumes the intent, so each loop pass sees only the activity
            // its own tap started.
            val started = shadowOf(a).nextStartedActivity
            assertEquals(WebViewActivity::class.java.name, started.component!!.className)
            assertEquals(opened, started.getStringExtra("url"))
        }
    }

    @Test
    fun blankOverLookupFailureGoesWhenRefreshLoads() {
        val url = "https://transit.example/newsmob/12"
        val w = Robolectric.buildActivity(WebViewActivity::class.java,
            Intent(app, WebViewActivity::class.java).putExtra("url", url).putExtra("title", "Новости")).setup().get()
        val wv = w.findViewById<WebView>(R.id.webView)
        val client = shadowOf(wv).webViewClient
        val blank = w.findViewById<View>(R.id.vBlank)
        // Replays a failed load in order: start, lookup error, finish. The cover and the refresh
        // row must still show after onPageFinished, so the finish that follows an error does not
        // clear it.
        client.onPageStarted(wv, url, null)
        client.onReceivedError(wv, WebViewClient.ERROR_HOST_LOOKUP, "no host", url)
        client.onPageFinished(wv, url)
        assertEquals(View.VISIBLE, blank.visibility)
        assertEquals(View.VISIBLE, w.findViewById<View>(R.id.llRefresh).visibility)
        // After the refresh tap, a load that finishes without error hides the cover again.
        w.findViewById<View>(R.id.bRefresh).performClick()
        client.onPageStarted(wv, url, null)
        client.onPageFinished(wv, url)
        assertEquals(View.GONE, blank.visibility)
    }

    @Test
    fun ownerSendsQuestionWithPhoto() {
        val a = main()
        // Page 1 of the news pager holds the questions fragment. One looper pass lets the fragment
        // attach before it is looked up.
        a.findViewById<ViewPager>(R.id.pagerNews).currentItem = 1
        waitFor { true }
        val page = a.supportFragmentManager.fragments.first { it is QuestionsFragment }.requireView()
        assertEquals("https://app.example/faq?show=textonly&$login", shadowOf(page.findViewById<WebView>(R.id.wv)).lastLoadedUrl)
        val ask = page.findViewById<View>(R.id.bNewQuestion)
        waitFor { ask.isShown }
        ask.performClick()
        // Robolectric only records started activities, so the recorded intent is built into a real
        // question screen here.
        val q = Robolectric.buildActivity(NewQuestActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
        val size = attachPhoto(q, q.findViewById(R.id.tvMediaIssue))
        q.findViewById<EditText>(R.id.etDescriptionIssue).setText("Когда починят шлагбаум?")
        // Counting before sending lets the wait below tell this question from ones that other
        // tests left on the shared server.
        val before = server.state.issues.size
        q.findViewById<View>(R.id.bSendQuestion).performClick()
        waitFor { server.state.issues.size > before }
        with(server.state.issues.last()) {
            // The stored issue holds the owner's phone, the text, the QUESTION status and the byte
            // count that attachPhoto returned, so the whole photo reached the server.
            assertEquals(listOf(OWNER, "Когда починят шлагбаум?", "QUESTION", size),
                listOf(phone, problemDescription, status, fileSize))
        }
        // The success dialog's neutral button closes the question screen.
        waitFor { latest().text() == q.getString(R.string.dialog_question_sucess) }
        (latest() as AlertDialog).getButton(BUTTON_NEUTRAL).performClick()
        waitFor { true }
        assertTrue(q.isFinishing)
    }
}

/*
 * Checks two rules the app applies to server data: news paging stops at the total the server
 * reports, and payment history dates are shown as time over date. Both tests sign in through the
 * stub server and read results through the app's own provider and API controller.
 */
package com.melmetia.alpha

import com.melmetia.alpha.provider.getNewsProvider
import com.melmetia.alpha.provider.removeNewsProvider
import com.melmetia.alpha.utils.apiController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class ServerDataRulesTest : ServerTest() {
    /**
     * Counts the news requests the stub server logged. The test compares the count before and
     * after.
     */
    private fun newsRequests() = server.state.requests.count { "/alpha/events " in it }

    @Test
    fun newsPagingStopsAtTheServersTotal() {
        signIn()
        removeNewsProvider()
        val provider = getNewsProvider()
        val before = newsRequests()
        val titles = mutableListOf<String>()
        val d = provider.getDataObservable().subscribe { l -> titles.clear(); titles += l.map { it.title } }
        provider.requestData(0) // dropped: page 0 is still loading
        waitFor { titles.isNotEmpty() }
        // The seed's news fit one page of 30, so the server says total = 1 and page 1 is never asked.
        assertEquals(server.state.news.sortedByDescending { it.eventDate }.map { it.title }, titles)
        // Page 1 is past the total, so the request is dropped without a server call and the
        // provider stays idle.
        provider.requestData(1)
        assertFalse(provider.isLoading)
        assertEquals(1, newsRequests() - before)
        d.dispose()
    }

    @Test
    fun paymentDatesReadAsTimeAndDate() {
        signIn()
        var dates: List<String>? = null
        apiController.paymentsHistorySingle("K-14-01").subscribe { a -> dates = a.map { it.date } }
        waitFor { dates != null }
        // Each date reads as time, a line break, then day.month.year.
        assertEquals(listOf("09:00\n02.04.2024", "18:30\n03.05.2024"), dates)
    }
}

/*
 * Feeds news pages to BaseInfinityProvider: each batch number requests PAGE_SIZE items, and the
 * response's totalPages becomes batchesCount, which stops requestData once loaded reaches it.
 * removeNewsProvider drops the singleton, so the next get builds a fresh, empty provider.
 */
package com.melmetia.alpha.provider

import com.melmetia.alpha.data.NewsModel
import com.melmetia.alpha.utils.apiController
import io.reactivex.Single

class NewsProvider: BaseInfinityProvider<NewsModel>() {

    override fun getDataRequestSingle(batch: Int): Single<List<NewsModel>> = Single.create {
        apiController.newsSingle(batch, PAGE_SIZE).subscribe({ model ->
            batchesCount = model.totalPages
            it.onSuccess(model.content.toList())
        }, { err -> it.onError(err) })
    }

}

private var newsProviderInstance: NewsProvider? = null
get() = field ?: NewsProvider().apply { field = this }

const val PAGE_SIZE = 30

@Synchronized
fun getNewsProvider(): NewsProvider = newsProviderInstance!!

fun removeNewsProvider() {
    newsProviderInstance = null
}

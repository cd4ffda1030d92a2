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

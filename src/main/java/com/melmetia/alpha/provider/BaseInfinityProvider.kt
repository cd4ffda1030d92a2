package com.melmetia.alpha.provider

import io.reactivex.ObservableEmitter
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

abstract class BaseInfinityProvider<T>: BaseSubscribleProvider<List<T>>() {

    private val data = mutableListOf<T>()
    private var requestD: Disposable? = null

    @Volatile var isLoading: Boolean = false
        private set
    @Volatile var batchesLoaded: Int = 0
    @Volatile var batchesCount: Int = Int.MAX_VALUE

    abstract fun getDataRequestSingle(batch: Int): Single<List<T>>

    /**
     * Every subscriber first gets the current list, possibly empty. Only an empty list starts
     * loading page 0.
     */
    override fun doOnSubscribe(emitter: ObservableEmitter<List<T>>) {
        emitter.onNext(data.toList())
        if (data.isEmpty())
            requestData(0)
    }

    private @Synchronized fun updateDataAndNotify(items: List<T>) {
        // Emitters receive a copy, so a later page can't change a list the UI is reading.
        data.addAll(items)
        for (emitter in emittersList)
            emitter.onNext(data.toList())
        batchesLoaded++
        isLoading = false
    }

    /**
     * batchesLoaded is unchanged here, so the next requestData retries the same page. The error
     * terminates every current subscriber.
     */
    private @Synchronized fun notifyError(error: Throwable) {
        // a terminated emitter removes itself from the list, so iterate over a copy
        for (emitter in emittersList.toList())
            emitter.onError(error)
        isLoading = false
    }

    @Synchronized
    protected fun clearAndRestart() {
        // A page still in flight belongs to the old list and is dropped.
        requestD?.dispose()
        // Copy first: onComplete runs the cancellable, which removes the emitter from the list.
        for (emitter in emittersList.toList())
        emitter.onComplete()
        emittersList.clear()
        data.clear()
        batchesLoaded = 0
        isLoading = false
        batchesCount = Int.MAX_VALUE
    }

    @Synchronized
    fun requestData(loaded: Int) {
        // A call made during a load is dropped, not queued.
        if (isLoading) return

        // batchesCount starts at Int.MAX_VALUE, so the first request always passes. With
        // totalPages = 3, loaded 0..2 proceed and 3 stops.
        if (loaded < batchesCount) {
            isLoading = true
            requestD = getDataRequestSingle(batchesLoaded).subscribeOn(Schedulers.newThread())
                .subscribe({ updateDataAndNotify(it) }, { notifyError(it) })
        }
    }
}

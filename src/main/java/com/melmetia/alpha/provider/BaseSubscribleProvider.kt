/*
 * Shares one data source among many observers: each subscription registers its emitter in
 * emittersList under a lock on the provider, then doOnSubscribe lets the subclass send current
 * data or start a load, and values are delivered on the Android main thread.
 */
package com.melmetia.alpha.provider

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Cancellable

abstract class BaseSubscribleProvider<T> {

    val emittersList: MutableList<ObservableEmitter<T>> = mutableListOf()

    fun getDataObservable(): Observable<T> = Observable.create<T> {
        synchronized(this) {
            // The cancellable is attached before the emitter joins the list, so disposing the
            // subscription later removes it under the same lock.
            it.setCancellable(RemoveEmitterCancellable(it))
            emittersList.add(it)
            doOnSubscribe(it)
        }
    }.observeOn(AndroidSchedulers.mainThread())


    abstract fun doOnSubscribe(emitter: ObservableEmitter<T>)

    inner class RemoveEmitterCancellable(private val emitter: ObservableEmitter<T>) : Cancellable {
        override fun cancel() {
            synchronized(this@BaseSubscribleProvider) { emittersList.remove(emitter) }
        }
    }
}

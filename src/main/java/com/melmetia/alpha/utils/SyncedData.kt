/*
 * Keeps one integer stored in shared preferences under a prefixed key and pushes each assignment
 * to subscribers, loading the stored value on construction.
 */
package com.melmetia.alpha.utils

import com.melmetia.alpha.applicationContext
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

class SyncedData(private val saveKey: String) {

    var currentValue = 0
        set(value) {
            field = value
            subject.onNext(value)
            save()
        }

    private val sPrefKey by lazy { "SyncedData:$saveKey" }
    private val sPref = getSharedPreferences(applicationContext)
    private val subject = BehaviorSubject.createDefault(currentValue)

    init {
        // Runs after subject exists, so the setter's onNext works; loading through the setter also
        // writes the value back.
        currentValue = load()
    }

    private fun load() = sPref.getInt(sPrefKey, 0)

    private fun save() = sPref.edit().putInt(sPrefKey, currentValue).apply()

    /**
     * The latest value replays first, then changes, on the main thread.
     */
    fun subscribe(handler: (value: Int) -> Unit): Disposable = subject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { handler(it) }!!

    fun clear() {
        sPref.edit().remove(sPrefKey).apply()
    }
}

/*
 * Refreshes a SyncedData value through a callable, at most once per UPDATE_TIME_LIMIT of elapsed
 * realtime, and only while apiController has a user.
 */
package com.melmetia.alpha.utils

import android.os.SystemClock
import java.util.concurrent.Callable

internal class DataUpdateTask(private val data: SyncedData,
                              private val updateCallable: Callable<Int>) : Runnable {
    private var lastUpdateTime = 0L

    override fun run() {
        if (!apiController.hasUser()) return

        val currentTime = SystemClock.elapsedRealtime()
        if (currentTime - lastUpdateTime > UPDATE_TIME_LIMIT) {
            lastUpdateTime = currentTime
            data.currentValue = updateCallable.call()
        }
    }
}

/*
 * Runs posted tasks one at a time and in order on a single background HandlerThread, which this
 * class never quits.
 */
package com.melmetia.alpha.task

import android.os.Handler
import android.os.HandlerThread

class HandlerTaskProcessor : TaskProcessor {
    private val thread: HandlerThread
    private val handler: Handler

    init {
        thread = HandlerThread("Background processor")
        thread.start()
        handler = Handler(thread.looper)
    }

    override fun start(task: Runnable) {
        handler.post(task)
    }
}

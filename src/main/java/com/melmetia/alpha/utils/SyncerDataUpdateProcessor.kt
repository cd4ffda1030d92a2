/*
 * Holds synced integers by key, each paired with an update task, and starts those tasks through
 * task processors for one key or all keys.
 */
package com.melmetia.alpha.utils

import com.melmetia.alpha.task.forceUpdateTaskProcessor
import com.melmetia.alpha.task.updateTaskProcessor
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.util.concurrent.Callable

class SyncerDataUpdateProcessor {

    private val datas = mutableMapOf<String, SyncedDataInfo>()

    /**
     * Setting up an existing key again replaces the entry, leaving old subscribers on the old
     * SyncedData.
     */
    fun setup(key: String, updateTask: Callable<Int>) {
        val data = SyncedData(key)
        val task = DataUpdateTask(data, updateTask)
        val registerInfo = SyncedDataInfo(data, task)
        datas[key] = registerInfo
    }

    fun setup(key: String, updateSingle: Single<Int>) {
        // blockingGet waits on whichever thread runs the task.
        setup(key, Callable { updateSingle.blockingGet() })
    }

    /**
     * Throws NullPointerException for an unregistered key; getData returns null instead.
     */
    fun subscribe(key: String, handler: (value: Int) -> Unit) = datas[key]!!.data.subscribe(handler)

    fun forceUpdate(key: String) {
        forceUpdateTaskProcessor.start(datas[key]!!.updateProcessor)
    }

    fun updateAndSubscribe(key: String, handler: (value: Int) -> Unit): Disposable {
        forceUpdate(key)
        return subscribe(key, handler)
    }

    fun doGlobalUpdate() {
        datas.values.forEach { updateTaskProcessor.start(it.updateProcessor) }
    }

    fun clearAll() {
        datas.values.forEach { it.data.clear() }
    }

    fun getData(key: String) = datas[key]?.data
}

/*
 * The update and forced-update processors are built lazily and each has its own thread.
 */
package com.melmetia.alpha.task

interface TaskProcessor {
    fun start(task: Runnable)
}

val updateTaskProcessor: TaskProcessor by lazy { HandlerTaskProcessor() }
val forceUpdateTaskProcessor: TaskProcessor by lazy { HandlerTaskProcessor() }

package com.melmetia.alpha.task

interface TaskProcessor {
    fun start(task: Runnable)
}

@file:JvmName("TaskProcessorKt")

package com.melmetia.alpha.task

val updateTaskProcessor: TaskProcessor by lazy { HandlerTaskProcessor() }
val forceUpdateTaskProcessor: TaskProcessor by lazy { HandlerTaskProcessor() }

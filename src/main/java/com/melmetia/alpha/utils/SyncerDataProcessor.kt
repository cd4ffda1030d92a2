/*
 * Holds a five-minute limit in milliseconds and one lazily built, shared
 * SyncerDataUpdateProcessor.
 */
package com.melmetia.alpha.utils

import java.util.concurrent.TimeUnit

internal val UPDATE_TIME_LIMIT = TimeUnit.MINUTES.toMillis(5)

val dataUpdateProcessor by lazy { SyncerDataUpdateProcessor() }

/*
 * Pairs a SyncedData with the Runnable that refreshes it.
 */
package com.melmetia.alpha.utils

internal data class SyncedDataInfo(val data: SyncedData,
                                   val updateProcessor: Runnable)

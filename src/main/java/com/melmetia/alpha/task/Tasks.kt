/*
 * Registers the pass-count request with the shared update processor under PASS_COUNT_TASK, then
 * starts a global update; each read of passCountSingle asks apiController anew.
 */
package com.melmetia.alpha.task

import com.melmetia.alpha.utils.apiController
import com.melmetia.alpha.utils.dataUpdateProcessor
import io.reactivex.Single

fun setupDataUpdateProcessor() {
    dataUpdateProcessor.setup(PASS_COUNT_TASK, passCountSingle)
    dataUpdateProcessor.doGlobalUpdate()
}

val passCountSingle: Single<Int> get() = apiController.passesCountSingle()

const val PASS_COUNT_TASK = "PassCountTask"

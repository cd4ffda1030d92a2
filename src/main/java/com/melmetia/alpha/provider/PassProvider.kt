/*
 * Loads passes and splits them into active passes (not completed) and used ones, each sorted by
 * regDate with the newest first, then pushes the pair to every subscribed emitter. New subscribers
 * get the cached pair, or start a load if nothing is cached. isLoading blocks overlapping loads,
 * and a failure is sent to all emitters.
 */
package com.melmetia.alpha.provider

import com.melmetia.alpha.data.PassModel
import com.melmetia.alpha.utils.apiController
import io.reactivex.ObservableEmitter

class PassProvider: BaseSubscribleProvider<Pair<List<PassModel>, List<PassModel>>>() {

    private var activeList: List<PassModel>? = null
    private var usedList: List<PassModel>? = null

    @Volatile var isLoading: Boolean = false

    override fun doOnSubscribe(emitter: ObservableEmitter<Pair<List<PassModel>, List<PassModel>>>) {
        // The emitter is already in emittersList, so a subscriber arriving during a running load
        // gets the pair when that load finishes.
        if (activeList == null || usedList == null)
            reloadData()
        else
            sendResult(emitter)
    }

    private fun sendResult(emitter: ObservableEmitter<Pair<List<PassModel>, List<PassModel>>>) {
        // Only reached once both lists are set, so the !! operators hold.
        emitter.onNext(activeList!! to usedList!!)
    }

    @Synchronized
    fun reloadData() {
        if (isLoading) return

        isLoading = true
        apiController.passesSingle().subscribe({ list ->
            val activePasses = mutableListOf<PassModel>()
            val usedPasses = mutableListOf<PassModel>()
            for (item in list) {
                if (isValid(item))
                    activePasses.add(item)
                else
                    usedPasses.add(item)
            }

            if (activePasses.size > 1) {
                // Arguments are swapped for descending order: regDates 5 and 9 come out as 9, then
                // 5.
                activePasses.sortWith(Comparator<PassModel> { pass1, pass2 ->
                    compareValues(pass2.regDate, pass1.regDate)
                })
            }
            if (usedPasses.size > 1) {
                usedPasses.sortWith(Comparator<PassModel> { pass1, pass2 ->
                    compareValues(pass2.regDate, pass1.regDate)
                })
            }

            activeList = activePasses
            usedList = usedPasses
            for (emitter in emittersList)
                sendResult(emitter)
            isLoading = false
        }, {
            // A failed load leaves any cached lists unchanged, so later subscribers still receive
            // the previous pair.
            notifyError(it)
        })
    }

    private fun notifyError(err: Throwable) {
        // a terminated emitter removes itself from the list, so iterate over a copy
        for (emitter in emittersList.toList())
            emitter.onError(err)
        isLoading = false
    }

    private fun isValid(passModel: PassModel) = !(passModel.completed)
}

private var passProviderInstance: PassProvider? = null
get() = field ?: PassProvider().apply { field = this }

@Synchronized
fun getPassProvider(): PassProvider = passProviderInstance!!

fun removePassProvider() {
    passProviderInstance = null
}

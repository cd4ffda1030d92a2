/*
 * Holds the login flow's state and credentials and pushes each state change to every active
 * subscriber. Setting state notifies only on an actual change, and changing the login cancels
 * pending requests and returns to number entry. canLogin and authorize run server calls off the
 * main thread and move the state on the main thread. Failures reach subscribers as errors, which
 * end their subscriptions.
 */
package com.melmetia.alpha.activity

import com.melmetia.alpha.utils.apiController
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LoginController {
    var state: State = State.ENTERING_LOGIN
        set(newValue) {
            // Setting the same value again emits nothing, so repeated polls that set AUTHORIZATION
            // do not re-notify.
            if (field != newValue) {
                field = newValue
                notifyNewValue(newValue)
            }
        }

    private val emittersList: MutableList<ObservableEmitter<State>> = mutableListOf()

    /**
     * Each subscription registers its own emitter and receives the current state at once;
     * disposing it removes the emitter through the cancellable.
     */
    val stateObservable = Observable.create<State> { emitter ->
        emittersList.add(emitter)

        emitter.setCancellable {
            emittersList.remove(emitter)
        }

        emitter.onNext(state)
    }

    var login: String = ""
        set(string: String) {
            // A text change that leaves the login the same does nothing; any real change abandons
            // the in-flight check or authorization.
            val isNeedClearState = field != string
            field = string
            if (isNeedClearState) {
                apiController.cancelAll()
                state = State.ENTERING_LOGIN
            }
        }

    var password: String = ""

    private fun notifyNewValue(newState: State) {
        for (emitter in emittersList) {
            emitter.onNext(newState)
        }
    }

    private fun notifyError(error: Throwable) {
        // Iterate over a copy: onError disposes the emitter, which removes it from the list
        for (emitter in emittersList.toList()) {
            emitter.onError(error)
        }
    }

    fun authorize() {
        // On success AUTHORIZED is set; on failure the state stays AUTHORIZATION and subscribers
        // get the error.
        state = State.AUTHORIZATION
        apiController.login(login, password)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { state = State.AUTHORIZED },
                { error -> notifyError(error) })
    }

    enum class State(val isTransferState: Boolean) {
        ENTERING_LOGIN(false),
        CHECK_CAN_LOGIN(true),
        SEND_SMS(true),
        AUTHORIZATION(true),
        AUTHORIZED(true),
    }

    fun canLogin() {
        state = State.CHECK_CAN_LOGIN
        apiController.checkLogin(login)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { state = State.SEND_SMS },
                {
                    // The state is reset before the error goes out, so subscribers can tell a
                    // failed check from a failed authorization by the state they read.
                    state = State.ENTERING_LOGIN
                    notifyError(it)
                })
    }
}

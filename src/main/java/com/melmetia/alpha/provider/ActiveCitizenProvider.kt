package com.melmetia.alpha.provider

import android.net.Uri
import com.melmetia.alpha.data.Issue
import com.melmetia.alpha.utils.apiController
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

/**
 * Провайдер, хранящий данные для создания обращения
 * и список обращений
 */
class ActiveCitizenProvider {

    /**
     * BehaviorSubject replays the last loaded list to each new subscriber.
     */
    private val issuesSubject = BehaviorSubject.create<Array<Issue>>()
    private var createIssueSubject = BehaviorSubject.create<Boolean>()

    /**
     * The list request starts as soon as the provider is created, before any screen subscribes.
     */
    init {
        updateList()
    }

    val issues: Observable<Array<Issue>> get() = issuesSubject
    val createIssueStatus: Observable<Boolean> get() = createIssueSubject

    fun updateList() {
        // Errors are dropped, so `issues` keeps its previous list after a failed reload.
        apiController.issuesSingle().subscribe { it, err ->
            if (it != null) {
                issuesSubject.onNext(it)
            }
        }
    }

    var requestedPermissionForPicker: Boolean = false
    var requestedPermissionForMedia: Boolean = false

    var address: String? = null
    var lat: Double? = null
    var long: Double? = null
    var mediaUri: Uri? = null
    var cameraUri: Uri? = null
    /**
     * Defaults to the creation time, and clear() resets it to the current time.
     */
    var pickedTime: Long = System.currentTimeMillis()

    fun createIssue(
        message: String,
        time: Long,
        lat: Double?,
        lon: Double?,
        uri: Uri?,
        status: String = "1"
    ) {
        // Each call gets a fresh subject, so the previous result is not seen again. Read
        // `createIssueStatus` after calling this, or you get the old subject.
        createIssueSubject = BehaviorSubject.create<Boolean>()
        apiController.createIssue(message, time, lat, lon, uri, status)
            .subscribeOn(Schedulers.newThread())
            // The result clears fields that the form reads, so it is handled on the main thread.
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                createIssueSubject.onNext(true)
                // Form fields are cleared only on success, so they are kept for a retry after a
                // failure.
                clear()
            }, { error ->
                createIssueSubject.onNext(false)
            })
    }

    fun clear() {
        address = null
        lat = null
        long = null
        mediaUri = null
        pickedTime = System.currentTimeMillis()
    }
}

/**
 * Creates one shared instance on first call. The next call after removal builds a new one and
 * reloads the list.
 */
fun getActiveCitizenProvider(): ActiveCitizenProvider {
    if (activeCitizenHolder == null) {
        activeCitizenHolder = ActiveCitizenProvider()
    }

    return activeCitizenHolder!!
}

fun removeActiveCitizenProvider() {
    // Clears the form fields before dropping the instance.
    activeCitizenHolder?.clear()
    activeCitizenHolder = null
}

private var activeCitizenHolder: ActiveCitizenProvider? = null

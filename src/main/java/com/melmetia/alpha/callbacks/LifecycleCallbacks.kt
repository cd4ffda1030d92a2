/*
 * Uses process-wide activity lifecycle callbacks to track whether the main activity exists and
 * whether it or the news detail activity is in the foreground. Resume sets a foreground flag and
 * pause clears it. Creation sets the existence flag and destruction clears it. Readers therefore
 * see the state left by the last such callback. The object receives events only after it is
 * registered with the Application.
 */
package com.melmetia.alpha.callbacks

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.melmetia.alpha.activity.DetailNewsActivity
import com.melmetia.alpha.activity.MainActivity

object LifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    /**
     * True between the main activity's resume and its pause.
     */
    var isMainActivityOnScreen = false
    /**
     * True between the news detail activity's resume and its pause.
     */
    var isDetailActivityOnScreen = false
    /**
     * True from the main activity's creation until its destruction, including while it is paused
     * or stopped in the back stack.
     */
    var isInStackMainActivity = false

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity is MainActivity) {
            isInStackMainActivity = true
        }
    }

    override fun onActivityPaused(activity: Activity) {
        if (activity is MainActivity) {
            isMainActivityOnScreen = false
        } else if (activity is DetailNewsActivity) {
            isDetailActivityOnScreen = false
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (activity is MainActivity) {
            isInStackMainActivity = false
        }
    }

    override fun onActivityStarted(activity: Activity) {
        // don't care for these lifecycle callbacks
    }

    override fun onActivityResumed(activity: Activity) {
        if (activity is MainActivity) {
            isMainActivityOnScreen = true
        } else if (activity is DetailNewsActivity) {
            isDetailActivityOnScreen = true
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // don't care for these lifecycle callbacks
    }

    override fun onActivityStopped(activity: Activity) {
        // don't care for these lifecycle callbacks
    }
}

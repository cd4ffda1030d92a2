/*
 * Saves days and targetTime of a ScheduleNotificationDialog into a Bundle and puts them back on
 * restore. This lets the recreated dialog recompute which lead times still fit.
 */
package com.melmetia.alpha.dialog

import android.os.Bundle
import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector

open class `ScheduleNotificationDialog$$StateSaver`<T : ScheduleNotificationDialog> : Injector.Object<T>() {
    override fun save(dialog: T, bundle: Bundle) {
        HELPER.putInt(bundle, "Days", dialog.days)
        HELPER.putLong(bundle, "TargetTime", dialog.targetTime)
    }

    /**
     * The two fields are independent, so their restore order does not matter.
     */
    override fun restore(dialog: T, bundle: Bundle) {
        dialog.days = HELPER.getInt(bundle, "Days")
        dialog.targetTime = HELPER.getLong(bundle, "TargetTime")
    }

    companion object {
        private val BUNDLERS = java.util.HashMap<String, Bundler<*>>()
        private val HELPER = InjectionHelper("com.melmetia.alpha.dialog.ScheduleNotificationDialog\$\$StateSaver", BUNDLERS)
    }

}

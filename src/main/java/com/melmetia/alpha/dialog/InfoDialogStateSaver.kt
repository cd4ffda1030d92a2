/*
 * Stores the date, description, problem id and status of an InfoDialog in a Bundle and restores
 * them, so the dialog can rebuild its text after the fragment is recreated. Each field has its own
 * key string, shared by save and restore.
 */
package com.melmetia.alpha.dialog

import android.os.Bundle
import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector

open class `InfoDialog$$StateSaver`<T : InfoDialog> : Injector.Object<T>() {
    override fun save(dialog: T, bundle: Bundle) {
        HELPER.putLong(bundle, "Date", dialog.date)
        HELPER.putString(bundle, "Description", dialog.description)
        HELPER.putInt(bundle, "ProblemId", dialog.problemId)
        HELPER.putString(bundle, "Status", dialog.status)
    }

    override fun restore(dialog: T, bundle: Bundle) {
        dialog.date = HELPER.getLong(bundle, "Date")
        dialog.description = HELPER.getString(bundle, "Description")
        dialog.problemId = HELPER.getInt(bundle, "ProblemId")
        dialog.status = HELPER.getString(bundle, "Status")
    }

    companion object {
        /**
         * The bundler map is empty because all four fields are Int, Long or String values that the
         * helper handles itself.
         */
        private val BUNDLERS = java.util.HashMap<String, Bundler<*>>()
        private val HELPER = InjectionHelper("com.melmetia.alpha.dialog.InfoDialog\$\$StateSaver", BUNDLERS)
    }

}

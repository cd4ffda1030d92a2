/*
 * Writes the finish, message and title fields of a CloseActivityDialogFragment into a Bundle and
 * reads them back through an android-state InjectionHelper. This lets a recreated fragment rebuild
 * the same alert. save and restore must use the same key strings, or that field is not restored.
 */
package com.melmetia.alpha.dialog

import android.os.Bundle
import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector

open class `CloseActivityDialogFragment$$StateSaver`<T : CloseActivityDialogFragment> : Injector.Object<T>() {
    override fun save(fragment: T, bundle: Bundle) {
        HELPER.putBoolean(bundle, "Finish", fragment.finish)
        HELPER.putString(bundle, "Message", fragment.message)
        HELPER.putString(bundle, "Title", fragment.title)
    }

    override fun restore(fragment: T, bundle: Bundle) {
        fragment.finish = HELPER.getBoolean(bundle, "Finish")
        fragment.message = HELPER.getString(bundle, "Message")
        fragment.title = HELPER.getString(bundle, "Title")
    }

    companion object {
        /**
         * No custom bundlers are registered, so only these plain Boolean and String values are
         * stored.
         */
        private val BUNDLERS = java.util.HashMap<String, Bundler<*>>()
        private val HELPER = InjectionHelper("com.melmetia.alpha.dialog.CloseActivityDialogFragment\$\$StateSaver", BUNDLERS)
    }

}

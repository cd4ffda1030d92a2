package com.melmetia.alpha.dialog

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.evernote.android.state.StateSaver

/**
 * Restores and saves a dialog's fields through its `$$StateSaver`, so they survive recreation.
 * A dialog without a saver keeps nothing.
 */
abstract class BaseDialogFragment : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StateSaver.restoreInstanceState(this, savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        StateSaver.saveInstanceState(this, outState)
    }
}

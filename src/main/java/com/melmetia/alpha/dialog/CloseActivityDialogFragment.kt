/*
 * Shows a one-button alert whose title and message the caller sets before showing it. Tapping the
 * button dismisses it; when finish is true, it first asks the host activity to close the new-issue
 * screen. The host is reached through listener, which is set only while the dialog is attached to
 * an activity that implements MainActivityListener.
 */
package com.melmetia.alpha.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.melmetia.alpha.callbacks.MainActivityListener

class CloseActivityDialogFragment : BaseDialogFragment() {

    private var listener: MainActivityListener? = null

    var finish: Boolean = false

    var message: String = ""

    var title: String = "Создание обращения"

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireActivity())
            .setTitle(title)
            .setMessage(message)
            .setNeutralButton("ок") { dialog, _ ->
                dismissAndClose(dialog)
            }.create()
    }

    private fun dismissAndClose(dialog: DialogInterface) {
        // With no listener attached, the close request is skipped and the dialog still dismisses.
        if (finish) {
            listener?.closeNewIssueFragment()
        }
        dialog.dismiss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is MainActivityListener) {
            listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }
}

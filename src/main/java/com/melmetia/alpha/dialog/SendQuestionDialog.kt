/*
 * Shows a non-cancelable progress dialog while createIssueStatus is pending, then replaces itself
 * with a CloseActivityDialogFragment whose title and message come from string resources. A
 * successful result also lets that dialog close the new-issue screen. The subscription lives from
 * onCreateView to onDestroyView, and a stream error is shown as a failure.
 */
package com.melmetia.alpha.dialog

import android.app.Dialog
import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melmetia.alpha.R
import com.melmetia.alpha.provider.getActiveCitizenProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class SendQuestionDialog: BaseDialogFragment() {

    private var disposable: Disposable? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return ProgressDialog(activity).apply {
            setMessage(getString(R.string.dialog_question_title))
            setCancelable(false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        disposable =
            getActiveCitizenProvider().createIssueStatus
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onResult(it)
                },{
                    onResult(false)
                })
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private fun onResult(success: Boolean) {
        val activity = activity
        // The message is resolved here, while this fragment is attached. Inside the apply block
        // below, an unqualified getString would call the new fragment, which is not yet attached.
        val message = getString(if (success) R.string.dialog_question_sucess else R.string.dialog_question_error)
        CloseActivityDialogFragment().apply {
            this.message = message
            this.finish = success
            // This call is qualified for the same reason: the new fragment has no context until it
            // is shown, so its own getString would throw.
            this.title = this@SendQuestionDialog.getString(R.string.dialog_question_title)
            activity?.supportFragmentManager?.let {
                show(it, "finishDialog")
            }
        }

        dismiss()
    }

    override fun onDestroyView() {
        disposable?.dispose()
        super.onDestroyView()
    }
}

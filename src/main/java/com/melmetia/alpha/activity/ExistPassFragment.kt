/*
 * Shows a list of passes from the pass provider and lets the user order a copy of one of them.
 * onViewCreated binds the views and builds the adapter with two callbacks: one hides the progress
 * bar and one opens the copy dialog for an item. The adapter's subscription follows the fragment's
 * lifecycle: it is resubscribed in onStart, disposed in onStop and asked to update when the page
 * becomes visible to the user. Confirming the dialog sends the copy request, and a success reloads
 * the provider's data.
 */
package com.melmetia.alpha.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder

import com.melmetia.alpha.R
import com.melmetia.alpha.adapters.ExistPassAdapter
import com.melmetia.alpha.data.PassModel
import com.melmetia.alpha.provider.getPassProvider
import com.melmetia.alpha.utils.apiController
import com.melmetia.alpha.utils.showMessageBox

class ExistPassFragment : Fragment() {

    @BindView(R.id.recyclerWithBack)
    lateinit var recycler: RecyclerView

    @BindView(R.id.progress)
    lateinit var progress: ProgressBar

    private var unbinder: Unbinder? = null

    private var adapter: ExistPassAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.list_with_background, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        unbinder = ButterKnife.bind(this, view)
        // The first lambda hides the progress bar when the adapter invokes it. The second receives
        // a PassModel and opens the copy dialog for it.
        adapter = ExistPassAdapter(getPassProvider(), { progress.visibility = View.GONE }, { presentItemInfo(it) })
        recycler.adapter = adapter
        val linearLayoutManager = LinearLayoutManager(context)
        recycler.layoutManager = linearLayoutManager
        // The progress bar is forced visible only on a fresh creation; with saved state it keeps
        // the visibility from the inflated layout.
        if (savedInstanceState == null) {
            progress.visibility = View.VISIBLE
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // This hint can arrive before onViewCreated or after onDestroyView, while adapter is null.
        // The ?. call then does nothing.
        if (isVisibleToUser) {
            adapter?.requestUpdate()
        }
    }

    override fun onStart() {
        super.onStart()
        // adapter is null before onViewCreated and after onDestroyView, so these calls do nothing
        // at those times.
        adapter?.resubscribe()
    }

    override fun onStop() {
        super.onStop()
        adapter?.dispose()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unbinder?.unbind()
        // With the adapter cleared, later lifecycle and visibility callbacks skip it until a new
        // view builds a fresh one.
        adapter = null
    }

    private fun presentItemInfo(item: PassModel) {
        // Yes sends the copy request for item.id; No and cancelling only close the dialog.
        AlertDialog.Builder(requireActivity())
            .setTitle(R.string.copy_pass_title)
            .setMessage(R.string.copy_pass_text)
            .setPositiveButton(R.string.dialog_yes) { _, _ ->

                apiController.copyPassCompletable(item.id)
                    .subscribe({
                        showMessageBox(requireActivity(), "Запрос пропуска", "Пропуск успешно заказан")
                        // After a successful order the pass provider is asked to reload its data.
                        getPassProvider().reloadData()
                    }, {

                        // The server's error message is shown when present; a null or empty
                        // message falls back to the fixed error text.
                        val msg = if (it.message.isNullOrEmpty()) "Ошибка при заказе пропуска" else
                            it.message!!

                        showMessageBox(requireActivity(), "Запрос пропуска", msg)
                    })
            }
            .setNegativeButton(R.string.dialog_no) { _, _ -> }
            .setCancelable(true)
            .show()

    }

}

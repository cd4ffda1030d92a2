/*
 * Binds a RecyclerView from the list layout with ButterKnife and keeps it in step with the
 * provider's issues stream. The subscription made in onViewCreated pushes each emitted list into
 * the adapter. onResume asks the provider to reload, so new data reaches the screen through that
 * stream and not through a return value. Both the view binding and the subscription are released
 * in onDestroyView.
 */
package com.melmetia.alpha.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder
import com.melmetia.alpha.R
import com.melmetia.alpha.adapters.IssuesAdapter
import com.melmetia.alpha.provider.ActiveCitizenProvider
import com.melmetia.alpha.provider.getActiveCitizenProvider
import io.reactivex.disposables.Disposable

/** Shows the list of issues from the active citizen provider
 */
class IssuesFragment : Fragment() {
    /**
     * Lazy, so one adapter is built on first use and reused if the view is recreated.
     */
    private val adapter: IssuesAdapter by lazy { IssuesAdapter(childFragmentManager) }

    @BindView(R.id.recycler)
    lateinit var recycler: RecyclerView
    private val provider: ActiveCitizenProvider = getActiveCitizenProvider()
    private var disposable: Disposable? = null
    private var unbinder: Unbinder? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        unbinder = ButterKnife.bind(this, view)

        recycler.adapter = adapter
        recycler.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        // The empty handler swallows errors, so a failed load leaves the current list in place.
        disposable = provider.issues.subscribe({ i -> adapter.data = i }, {})
    }

    fun updateList() = provider.updateList()

    override fun onResume() {
        super.onResume()
        updateList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unbinder?.unbind()
        disposable?.dispose()

    }

}

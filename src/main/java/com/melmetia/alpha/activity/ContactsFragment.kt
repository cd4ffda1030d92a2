/*
 * Shows contact information: a list of contacts loaded from the API, a fixed map location, a
 * website link and two call buttons. onActivityCreated wires up the adapter, the map callback and
 * the click handlers, then calls loadData. The result of loadData fills the adapter and swaps the
 * progress bar for the list. Every call action goes through askCallPhone, which asks the user to
 * confirm before opening the dialer.
 */
package com.melmetia.alpha.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.melmetia.alpha.R
import com.melmetia.alpha.adapters.InfoAdapter
import com.melmetia.alpha.databinding.FragmentInfoBinding
import com.melmetia.alpha.utils.apiController
import com.melmetia.alpha.utils.setupThreads
import io.reactivex.disposables.Disposable
import java.net.ConnectException

class ContactsFragment : Fragment(), OnMapReadyCallback {

    private var _binding: FragmentInfoBinding? = null
    /**
     * This non-null accessor throws if it is used outside the window between onCreateView and
     * onDestroyView, because _binding is cleared in onDestroyView.
     */
    private val binding get() = _binding!!
    private lateinit var adapter: InfoAdapter
    private var disposable: Disposable? = null

    companion object {
        const val OFFICE_PHONE = "+7 499 555 01 10"
        const val SECURITY_PHONE = "+7 499 555 01 20"
        val PLACE = LatLng(55.531009, 37.491135)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Tapping a contact row passes that contact's phone number to the same confirmation dialog
        // that the fixed call buttons use.
        adapter = InfoAdapter { askCallPhone(it.phone) }
        binding.rvInfo.adapter = adapter
        binding.rvInfo.layoutManager = LinearLayoutManager(requireActivity())
        binding.rvInfo.isNestedScrollingEnabled = false

        val map = childFragmentManager.findFragmentById(R.id.mapInfo)
        // getMapAsync calls onMapReady on this fragment once the map is available; if the child
        // fragment is not a SupportMapFragment, no map setup happens.
        if(map is SupportMapFragment) map.getMapAsync(this)

        binding.vOpenWeb.setOnClickListener { openWeb() }
        binding.callSecurity.setOnClickListener { askCallPhone(SECURITY_PHONE) }
        binding.callOffice.setOnClickListener { askCallPhone(OFFICE_PHONE) }

        loadData()
    }

    override fun onMapReady(googleMap: GoogleMap?) {
        googleMap?.run {
            moveCamera(CameraUpdateFactory.newLatLngZoom(PLACE, 15f))
            addMarker(MarkerOptions().position(PLACE))
            binding.nsView.fullScroll(View.FOCUS_UP);
            // Turning off scroll gestures keeps the map fixed on PLACE, while the other gestures
            // stay as they are.
            uiSettings.isScrollGesturesEnabled = false
        }
    }

    private fun loadData() {
        showProgress()

        // Disposing any earlier subscription first means that only the newest request can update
        // the views.
        disposable?.dispose()
        disposable = apiController.infoSingle()
            .setupThreads()
            .subscribe({
                           showProgress(false)
                           adapter.setData(it.contacts)
                       },{
                           showProgress(false)
                           // A ConnectException gets the no-internet message; every other error
                           // gets the generic try-later message.
                           val message = getString(if(it is ConnectException) R.string.error_no_internet else R.string.uknown_error_try_later)
                           Toast.makeText(requireActivity(), message, Toast.LENGTH_LONG).show()
                       })
    }

    private fun openWeb() {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://alderbrook.example")))
    }

    private fun askCallPhone(phone: String) {
        AlertDialog.Builder(requireActivity())
            .setTitle("Позвонить $phone?")
            .setPositiveButton(getString(R.string.yes)) { dialog, which ->
                val callIntent: Intent = Intent(Intent.ACTION_DIAL)
                // ACTION_DIAL only opens the dialer with the number filled in, and the user still
                // places the call.
                callIntent.data = Uri.parse("tel:$phone")
                dialog.cancel()
                startActivity(callIntent)
            }
            .setNegativeButton(getString(R.string.no)) { dialog, which -> dialog.cancel() }
            .setCancelable(true)
            .show()
    }

    private fun showProgress(isShow: Boolean = true) {
        binding.pbInfo.visibility = if(isShow) View.VISIBLE else View.GONE
        binding.rvInfo.visibility = if (isShow) View.GONE else View.VISIBLE
    }

    override fun onStop() {
        // This cancels a request that is still in flight; here loadData is called only from
        // onActivityCreated, so coming back after onStop does not reload the list.
        disposable?.dispose()
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}

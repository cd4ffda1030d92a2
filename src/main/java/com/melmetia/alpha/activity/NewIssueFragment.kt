/*
 * Collects a new issue. The media and place buttons open a photo chooser and a location lookup,
 * and the send button passes the description to provider.createIssue together with the provider's
 * stored time, coordinates and media URI. Both permission requests use one request code, so flags
 * on the provider record which action is waiting, and onRequestPermissionsResult resumes that
 * action. Location comes from the fused client while a cancelable wait dialog is shown; the first
 * fix with nonzero coordinates stops the updates and is stored as numbers plus formatted text.
 * Gallery and camera results write the chosen URI to the provider, and rebindData redraws both
 * labels from it.
 */
package com.melmetia.alpha.activity

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.melmetia.alpha.R
import com.melmetia.alpha.databinding.DialogRequestLocationBinding
import com.melmetia.alpha.databinding.FragmentNewIssueBinding
import com.melmetia.alpha.dialog.SendDataDialog
import com.melmetia.alpha.provider.getActiveCitizenProvider
import com.melmetia.alpha.utils.hideKeyboard
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The new issue form: a description, an optional photo and an optional place. The photo and the
 * place are kept in the active citizen provider, so they outlive the view.
 */
class NewIssueFragment : Fragment() {

    /**
     * The three request codes differ, so each result callback can tell which request it answers;
     * storage and location permissions share one code.
     */
    companion object {
        private const val PERMISSION_REQUEST_CODE = 2
        private const val PICK_MEDIA_REQUEST_CODE = 3
        private const val PICK_MEDIA_CAMERA = 4
    }

    /**
     * Non-null only between onCreateView and onDestroyView; outside that span the binding getter
     * throws, so code that can run late checks _binding instead.
     */
    private var _binding: FragmentNewIssueBinding? = null
    private val binding: FragmentNewIssueBinding get() = _binding!!

    private val provider = getActiveCitizenProvider()
    private val storagePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE
    private val locationPermission = Manifest.permission.ACCESS_FINE_LOCATION

    /**
     * Set in onCreate, so it is ready before any click can start a location lookup.
     */
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Kept so that the location callback and onPause can dismiss the wait dialog.
     */
    private var locationProgress: AlertDialog? = null
    /**
     * Subscription to the current issue's status; it is replaced on each send and disposed
     * together with the view.
     */
    private var createIssueD: Disposable? = null

    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult?) {
            // The wait dialog closes on any delivered fix, even one that is then rejected, while
            // the updates keep running.
            locationResult?.lastLocation?.let { location ->
                locationProgress?.dismiss()
                // As for the SOS, a fix at exactly 0.0 counts as no location and updates go on.
                if (location.latitude != 0.0 && location.longitude != 0.0) {
                    // Stopping before setPlace means a single accepted fix ends the lookup.
                    stopLocationUpdates()
                    setPlace(location.latitude, location.longitude)
                } else {
                    Toast.makeText(requireContext(), R.string.error_get_location, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireActivity())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = FragmentNewIssueBinding.inflate(inflater, container, false).run {
        _binding = this
        root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvMediaIssue.setOnClickListener { mediaListener() }
        binding.tvPlaceIssue.setOnClickListener { placeListener() }
        binding.bSendIssue.setOnClickListener { send() }
        // Redraws from the provider, so a recreated view shows the photo and place chosen earlier.
        rebindData()
    }

    private fun rebindData() {
        // Each label falls back to its prompt text when nothing is stored.
        binding.tvMediaIssue.text = provider.mediaUri?.toString() ?: getString(R.string.feedback_photo)
        binding.tvPlaceIssue.text = provider.address ?: getString(R.string.feedback_place)
    }

    private fun mediaListener() {
        if (checkPermission(storagePermission)) {
            askForPickNewMedia()
        } else {
            Toast.makeText(
                requireContext(),
                "Для использования этой функции приложению требуется разрешение на доступ к файлам",
                Toast.LENGTH_SHORT
            ).show()
            // Marks the media chooser as the action waiting for this permission result.
            provider.requestedPermissionForMedia = true
            requestPermissions(arrayOf(storagePermission), PERMISSION_REQUEST_CODE)
        }
    }

    private fun placeListener() {
        // With no place yet, the lookup starts at once; otherwise a menu offers to redo or remove
        // the place.
        if (provider.address == null) {
            pickPlace()
            return
        }
        AlertDialog
            .Builder(requireActivity())
            .setTitle("Место")
            .setItems(arrayOf("Определить заново", "Удалить место")) { _, which ->
                when (which) {
                    // which is the index into the items array: 0 runs the lookup again, and 1
                    // clears all three place fields.
                    0 -> pickPlace()
                    1 -> {
                        provider.address = null
                        provider.lat = null
                        provider.long = null
                        rebindData()
                    }
                }
            }
            .show()
    }

    private fun pickPlace() {
        if (checkPermission(locationPermission)) {
            requestLocation()
        } else {
            // The flag tells the permission result that the place is waiting for it.
            provider.requestedPermissionForPicker = true
            requestPermissions(arrayOf(locationPermission), PERMISSION_REQUEST_CODE)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Both permission requests use this code, so the provider flags, not the code, decide what
        // resumes.
        if (requestCode != PERMISSION_REQUEST_CODE) return
        // An empty result array counts as denied.
        val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        // Each flag is cleared before it is acted on, so a later result does not resume the same
        // action twice; both branches run if both flags were set.
        if (provider.requestedPermissionForPicker) {
            provider.requestedPermissionForPicker = false
            if (granted) requestLocation()
            else Toast.makeText(requireContext(), R.string.need_permissions, Toast.LENGTH_LONG).show()
        }
        if (provider.requestedPermissionForMedia) {
            provider.requestedPermissionForMedia = false
            // A storage denial shows nothing here, because its toast was already shown before the
            // request.
            if (granted) askForPickNewMedia()
        }
    }

    private fun requestLocation() {
        // If both the GPS and network providers are off, no updates are requested and no dialog
        // appears.
        if (!checkLocationOn()) return
        showProgressRequestLocation()
        val locationRequest = LocationRequest.create().apply {
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            // Asks for a fix every 10000 ms and accepts fixes as often as every 1000 ms.
            interval = 10000
            fastestInterval = 1000
        }
        // A null Looper delivers callbacks on the calling thread, which here is the main thread
        // because click and permission handlers call this method.
        fusedLocationClient.requestLocationUpdates(
            locationRequest,
            locationCallback,
            null /* Looper */
        )
    }

    private fun stopLocationUpdates() {
        fusedLocationClient.removeLocationUpdates(locationCallback)
    }

    private fun setPlace(lat: Double, long: Double) {
        provider.lat = lat
        provider.long = long
        // Locale.US keeps a dot as the decimal separator; for example, 55.75 and 37.6 become
        // "55.750000, 37.600000".
        provider.address = String.format(Locale.US, "%.6f, %.6f", lat, long)
        // A fix can arrive while there is no view; in that case only the provider is updated.
        if (_binding != null) rebindData()
    }

    private fun checkLocationOn(): Boolean {
        val lm = requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER) &&
            !lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            Toast.makeText(requireContext(), R.string.need_enabled_gps, Toast.LENGTH_LONG).show()
            return false
        }
        return true
    }

    private fun showProgressRequestLocation() {
        // Cancelling the wait stops the updates; the place stays as it was.
        locationProgress = AlertDialog.Builder(requireActivity())
            .setView(DialogRequestLocationBinding.inflate(layoutInflater).root)
            .setCancelable(true)
            .setOnCancelListener { stopLocationUpdates() }
            .create()
        locationProgress?.show()
    }

    private fun askForPickNewMedia() {
        val items = mutableListOf("Сделать фото", "Выбрать из галереи")
        // The remove entry is added last, so it is at index 2 only when a photo is set.
        if (provider.mediaUri != null) items.add("Удалить фото")

        AlertDialog
            .Builder(requireActivity())
            .setTitle("Медиа")
            .setItems(items.toTypedArray()) { _, which ->
                when (which) {
                    // which follows the order of items: 0 is the camera, 1 the gallery, 2 removal.
                    0 -> pickFromCamera()
                    1 -> pickFromGallery()
                    2 -> {
                        provider.mediaUri = null
                        rebindData()
                    }
                }
            }
            .show()
    }

    private fun pickFromGallery() {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        // setType alone would clear the URI, so both are set together.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        startActivityForResult(intent, PICK_MEDIA_REQUEST_CODE)
    }

    private fun pickFromCamera() {
        val file = createTempFile()
        // Below Android N, a file URI goes straight to the camera. From N on, a MediaStore row is
        // inserted and its content URI is used, and the file only supplies the row's title.
        val uri = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) Uri.fromFile(file) else {
            val values = ContentValues()
            values.put(MediaStore.Images.Media.TITLE, file.name)
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg")
            requireContext().contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        }
        // The result handler takes the photo's URI from the provider, not from the returned intent.
        provider.cameraUri = uri
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        startActivityForResult(intent, PICK_MEDIA_CAMERA)
    }

    private fun createTempFile(): File {
        // The name carries the current local time in yyyyMMdd_HHmmss form, so it changes from one
        // second to the next.
        val imageFileName = "alpha_active_${SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())}"
        // Uses the Pictures directory of the app-specific external storage.
        val storageDir = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // Only builds the path; no file is created on disk here.
        return File(storageDir, "$imageFileName.jpg")
    }

    private fun send() {
        hideKeyboard(requireActivity())
        val description = binding.etDescriptionIssue.text.toString()
        // A blank description, including one of only whitespace, opens an error dialog instead of
        // sending.
        if (description.isNotBlank()) {
            provider.createIssue(description, provider.pickedTime, provider.lat, provider.long, provider.mediaUri)
            // createIssueStatus is a new subject per issue, so it is read right after createIssue.
            createIssueD?.dispose()
            createIssueD = provider.createIssueStatus
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ success ->
                    if (success) {
                        clearFields()
                        // On success the form is emptied and the provider's list refreshed; errors
                        // go to the empty handler and change nothing.
                        provider.updateList()
                    }
                }, {})
            // The progress dialog is shown whatever the outcome, and this method does not dismiss
            // it.
            SendDataDialog().show(requireActivity().supportFragmentManager, "PROGRESS")
        } else AlertDialog
            .Builder(requireActivity())
            .setTitle("Ошибка")
            .setMessage("Необходимо описать проблему")
            .setNeutralButton("ок") { dialog, _ -> dialog.dismiss() }
            .show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            PICK_MEDIA_REQUEST_CODE -> {
                // Cancelling the gallery also clears a photo chosen earlier; RESULT_OK with no
                // data likewise leaves null.
                provider.mediaUri = if (resultCode == Activity.RESULT_OK) data?.data else null
                rebindData()
            }
            PICK_MEDIA_CAMERA -> {
                if (resultCode == Activity.RESULT_OK) {
                    // On success, the URI stored by pickFromCamera becomes the issue's media; on
                    // cancel, only the pending camera URI is dropped and an earlier photo stays.
                    provider.mediaUri = provider.cameraUri
                } else provider.cameraUri = null
                rebindData()
            }
        }
    }

    /**
     * Empties the form: the description, the photo and the place.
     */
    fun clearFields() {
        // The provider is cleared even when there is no view; the on-screen fields are reset only
        // while the view exists.
        provider.clear()
        if (_binding == null) return
        binding.etDescriptionIssue.setText("")
        rebindData()
    }

    private fun checkPermission(permission: String) =
        ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED

    override fun onPause() {
        // Updates and the wait dialog end when the screen pauses, and the lookup does not restart
        // on resume.
        stopLocationUpdates()
        locationProgress?.dismiss()
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposed before _binding is cleared, so no status result runs against the released view.
        createIssueD?.dispose()
        _binding = null
    }
}

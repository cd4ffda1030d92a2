/*
 * This screen lets the user write a question, optionally attach a photo from the camera or the
 * gallery, and submit it as an issue through the provider object. The attachment URI, the pending
 * camera URI and the location fields are all kept on the provider, not on the activity. Tapping
 * the media label checks the storage permission and opens a chooser, which launches a camera or
 * gallery intent. onActivityResult writes the chosen URI back to the provider and refreshes the
 * label. Sending reads the description together with the provider's fields and calls createIssue.
 */
package com.melmetia.alpha.activity

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.melmetia.alpha.R
import com.melmetia.alpha.callbacks.MainActivityListener
import com.melmetia.alpha.databinding.ActivityNewQuestionBinding
import com.melmetia.alpha.dialog.SendQuestionDialog
import com.melmetia.alpha.provider.getActiveCitizenProvider
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Passed as the issue type argument of createIssue when a question is sent.
 */
const val ISSUE_QUESTION = "QUESTION"

class NewQuestActivity : AppCompatActivity(), MainActivityListener{

    /**
     * Request codes let onActivityResult tell a gallery result apart from a camera result.
     */
    companion object {
        private const val PLACE_PICKER_REQUEST = 1
        private const val PERMISSION_REQUEST_CODE = 2
        private const val PICK_MEDIA_REQUEST_CODE = 3
        private const val PICK_MEDIA_CAMERA = 4
    }
    private lateinit var binding: ActivityNewQuestionBinding

    private val provider = getActiveCitizenProvider()
    private val storagePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNewQuestionBinding.inflate(layoutInflater)

        // Permissions are requested only on first creation, not when the activity is recreated
        // with a saved state.
        if (savedInstanceState == null) requestPermission()
        setContentView(binding.root)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.title = "Новый вопрос"
        rebindData()
    }


    /**
     * Every menu item, including the home button, acts as back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed()
        return true
    }

    private fun rebindData(){
        // The label shows the attached URI as text, or the placeholder string resource when
        // nothing is attached.
        binding.tvMediaIssue.text = provider.mediaUri?.toString() ?: getString(R.string.feedback_photo)
        binding.tvMediaIssue.setOnClickListener{ mediaListener() }
        binding.bSendQuestion.setOnClickListener { send() }
    }

    /**
     * If storage access is granted, the chooser opens; otherwise a toast is shown, the provider's
     * flag is set and both permissions are requested again.
     */
    val mediaListener: () -> Unit = {
        when {
            checkStoragePermission() -> askForPickNewMedia()
            else -> {
                Toast.makeText(
                    this,
                    "Для использования этой функции приложению требуется разрешение на доступ к файлам",
                    Toast.LENGTH_SHORT
                ).show()
                provider.requestedPermissionForMedia = true
                requestPermission()
            }
        }
    }

    private fun askForPickNewMedia() {
        val items = mutableListOf("Сделать фото", "Выбрать из галереи")
        // The third option exists only while a photo is attached, so index 2 below can occur only
        // then.
        if (provider.mediaUri != null) items.add("Удалить фото")

        AlertDialog
            .Builder(this)
            .setTitle("Медиа")
            .setItems(items.toTypedArray()) { _, which ->
                when (which) {
                    0 -> pickFromCamera()
                    1 -> pickFromGallery()
                    2 -> {
                        provider.mediaUri = null
                        rebindDataIfNeeded()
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
        if (file != null) {
            val uri = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) Uri.fromFile(file) else {
                val values = ContentValues()
                values.put(MediaStore.Images.Media.TITLE, file.name)
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg")
                contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            }
            // The capture result does not carry the output URI, so it is stored here and copied to
            // mediaUri on success.
            provider.cameraUri = uri
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            startActivityForResult(intent, PICK_MEDIA_CAMERA)
        }
    }

    private fun createTempFile(): File {
        // The name comes from the current time, in a pattern without path separators.
        val imageFileName = "alpha_active_${SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())}"
        // getExternalFilesDir returns the app-specific pictures directory, or null when external
        // storage is unavailable.
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File(storageDir, "$imageFileName.jpg")
    }

    private fun requestPermission() {
        val permissions = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            storagePermission
        )
        // Both branches request the same two permissions under the same request code.
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(permissions, PERMISSION_REQUEST_CODE)
        } else ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE)
    }

    // Returns Unit after sending, or the shown error dialog when the description is blank
    val send: () -> Any = {
        val description = binding.etDescriptionIssue.text.toString()
        val mediaUri = provider.mediaUri
        val long = provider.long
        val lat = provider.lat
        if (description.isNotBlank()){
            // The description is passed with the provider's picked time, its lat and long in that
            // order, and the current attachment, which may be null.
            provider.createIssue(description, provider.pickedTime, lat, long, mediaUri, ISSUE_QUESTION)
            SendQuestionDialog().show(supportFragmentManager, "PROGRESS")
        } else AlertDialog
            .Builder(this)
            .setTitle("Ошибка")
            .setMessage("Необходимо ввести вопрос")
            .setNeutralButton("ок"){ dialog, _ -> dialog.dismiss() }
            .show()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // On a gallery result, success stores the returned URI, or null if the intent has no
            // data, while a cancel drops any earlier attachment.
            PICK_MEDIA_REQUEST_CODE -> {
                if (resultCode == Activity.RESULT_OK) {
                    provider.mediaUri =
                        data?.data
                } else provider.mediaUri = null
                rebindDataIfNeeded()
            }
            PICK_MEDIA_CAMERA -> {
                // On a camera result, a cancel clears only the pending camera URI and keeps any
                // earlier attachment.
                if (resultCode == Activity.RESULT_OK) {
                    provider.mediaUri = provider.cameraUri
                } else provider.cameraUri = null
                rebindDataIfNeeded()
            }
        }
    }

    private fun rebindDataIfNeeded(){
        rebindData()
    }

    /**
     * Only the text is cleared; the label still reflects whatever attachment the provider holds.
     */
    fun clearFields(){
        binding.etDescriptionIssue.setText("")
        binding.tvMediaIssue.text = provider.mediaUri?.toString() ?: getString(R.string.feedback_photo)
    }

    /**
     * Only the storage permission gates the media chooser; location is not checked here.
     */
    private fun checkStoragePermission() = checkPermission(storagePermission)
    private fun checkPermission(permission: String) =
        ContextCompat.checkSelfPermission(
            this,
            permission
        ) == PackageManager.PERMISSION_GRANTED

    /**
     * Of the listener callbacks, only this one acts, backing out of the screen; the others do
     * nothing.
     */
    override fun closeNewIssueFragment() {
        onBackPressed()
    }

    override fun clickNews(id: String) = Unit


    override fun selectFirstTab() {

    }

    override fun setToolbarText(text: String) {

    }
}

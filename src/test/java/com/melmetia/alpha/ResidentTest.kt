/*
 * Base for tests that need a signed-in user on the main screen, a location fix or a gallery photo,
 * built on the stub server from ServerTest. main() signs in and waits for the stored agent code.
 * The other helpers act through Robolectric shadows of the application, the location manager,
 * dialogs and the content resolver.
 */
package com.melmetia.alpha

import android.app.Activity
import android.app.Dialog
import android.content.ContentValues
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.provider.MediaStore
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.melmetia.alpha.activity.MainActivity
import com.melmetia.alpha.utils.getSharedPreferences
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Helpers of the main-screen, questions and issues tests: a signed-in main screen, fixes, a photo. */
abstract class ResidentTest : ServerTest() {
    val app get() = RuntimeEnvironment.getApplication()
    val prefs get() = getSharedPreferences(app)

    /** Signs [phone] in and opens the main screen, once its addresses have loaded. */
    fun main(phone: String = OWNER): MainActivity {
        signIn(phone)
        // Removing the stored agent code first lets the wait below tell a fresh load from a value
        // left by an earlier test.
        prefs.edit().remove(MainActivity.KEY_CODE_AGENT).commit()
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { prefs.contains(MainActivity.KEY_CODE_AGENT) }
        // One more looper pass lets the views fed by that load settle.
        waitFor { true }
        return a
    }

    fun grant(vararg p: String) = shadowOf(app).grantPermissions(*p)

    /** The device's location provider reporting a fix taken [after] ms from now. */
    fun fix(lat: Double, lon: Double, after: Long = 0) = shadowOf(app.getSystemService(LocationManager::class.java))
        .simulateLocation(Location(LocationManager.GPS_PROVIDER).also {
            // Both the wall-clock time and the elapsed-realtime nanos are shifted by after. With
            // after = 5000 the fix looks five seconds newer by either clock.
            it.latitude = lat; it.longitude = lon; it.time = System.currentTimeMillis() + after
            it.elapsedRealtimeNanos = (SystemClock.elapsedRealtime() + after) * 1_000_000
        })

    fun latest(): Dialog = ShadowDialog.getLatestDialog()
    /**
     * Returns null when the dialog has no view with that id.
     */
    fun Dialog.text(id: Int = android.R.id.message) = findViewById<TextView>(id)?.text?.toString()

    /** Taps [media], picks "from the gallery" and the gallery returns a photo; gives its size. */
    fun attachPhoto(a: Activity, media: TextView): Int {
        grant(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        media.performClick()
        waitFor { true }
        (latest() as AlertDialog).listView.performItemClick(null, 1, 1)
        val pick = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.data)
        assertEquals("image/*", pick.intent.type)
        val uri = a.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            ContentValues().apply { put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg") })!!
        // 3000 bytes whose values 0..255 repeat. The caller compares the size the server stored
        // with this count.
        val bytes = ByteArray(3000) { it.toByte() }
        shadowOf(a.contentResolver).registerInputStream(uri, bytes.inputStream())
        // Delivers the gallery's result with the new URI. Afterwards the media field shows that
        // URI as its text.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(uri))
        waitFor { true }
        assertEquals(uri.toString(), media.text.toString())
        return bytes.size
    }
}

package com.melmetia.alpha

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.melmetia.alpha.gcm.MyFirebaseMessagingService
import java.io.File
import java.util.UUID
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start, not a test: `mvn test -Dtest=AppStart` (left out of the normal test run). The server
 * replacement runs on a loopback port, Robolectric creates App and the launcher activity, Firebase
 * hands a new push token, and the screen's texts and a PNG of the window are written out.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart : ServerTest() {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<AppCompatActivity>
        val activity = Robolectric.buildActivity(launcher, launch).setup().get()
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
            .onNewToken(UUID.randomUUID().toString())
        waitFor { true }

        println("Screen: ${activity.javaClass.simpleName}, title: ${activity.supportActionBar?.title ?: activity.title}")
        printTexts(activity.window.decorView)

        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/start.png").absoluteFile
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture of the window: $png")
        println("Server requests: ${server.state.requests}")
    }

    private fun printTexts(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println("  ${view.javaClass.simpleName}: ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}

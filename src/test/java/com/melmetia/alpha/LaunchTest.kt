/*
 * Checks that the launcher intent resolves to LoginActivity and that, started from that intent, it
 * shows the phone field and an enter button labelled with the enter string.
 */
package com.melmetia.alpha

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import org.robolectric.RuntimeEnvironment
import com.melmetia.alpha.activity.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class LaunchTest : ServerTest() {

    @Test
    fun launcherShowsPhoneFieldAndEnterButton() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(LoginActivity::class.java.name, launch.component!!.className)
        // The activity is started from a copy of the launch intent.
        val activity = Robolectric.buildActivity(LoginActivity::class.java, Intent(launch)).setup().get()
        waitFor { true }
        assertTrue(activity.findViewById<EditText>(R.id.editTextPhone).isShown)
        assertEquals(app.getString(R.string.enter), activity.findViewById<Button>(R.id.bEnter).text.toString())
    }
}

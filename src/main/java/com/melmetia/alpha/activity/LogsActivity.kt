/*
 * Builds the screen in code: a padded, selectable TextView inside a ScrollView, so long logs can
 * scroll. The text is read once from Settings.getLogs when the screen is created and is not
 * refreshed afterwards.
 */
package com.melmetia.alpha.activity

import android.os.Bundle
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.melmetia.alpha.R
import com.melmetia.alpha.utils.Settings

/**
 * Shows the stored logs as plain text. Opened by LogsReceiver.
 */
class LogsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.logs_title)

        // Converts 16 dp to pixels; at density 2.0 the padding is 32 px, and toInt drops any
        // fraction.
        val padding = resources.displayMetrics.density.times(16).toInt()
        val logsView = TextView(this).apply {
            setPadding(padding, padding, padding, padding)
            setTextIsSelectable(true)
            // A null log is shown as an empty view.
            text = Settings.getLogs().orEmpty()
        }
        setContentView(ScrollView(this).apply { addView(logsView) })
    }
}

/*
 * Shows a read-only summary of one issue, with its number in the title and its status, date and
 * description in the message. A single button dismisses it. newInstance copies the fields out of
 * an Issue as plain values, which the matching state saver can store.
 */
package com.melmetia.alpha.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.melmetia.alpha.data.Issue
import java.text.SimpleDateFormat
import java.util.Date

class InfoDialog : BaseDialogFragment() {

    var problemId: Int = 0
    /**
     * Epoch milliseconds, formatted with the device's default date-time style.
     */
    var date: Long = 0
    private val dateFormat = SimpleDateFormat.getDateTimeInstance()
    var status: String = ""
    var description: String = ""

    /**
     * Maps the stored status code to a label; for example, "2" gives "В обработке". Any code not
     * listed falls to the else label.
     */
    private fun getStatusReadable(): String {
        return when (status) {
            "1" -> "Новое"
            "2" -> "В обработке"
            "3" -> "Обработано"
            "QUESTION" -> "Вопрос"
            else -> "Неизвестно"
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireActivity())
            .setTitle("Обращение $problemId")
            .setMessage(
                """
                    Статус: ${getStatusReadable()}
                    Дата: ${dateFormat.format(Date(date))}
                    Описание: $description
                """.trimIndent()
            )
            .setNeutralButton("ОК") { _, _ -> dismiss() }
            .create()
    }

    companion object {
        fun newInstance(issue: Issue) = InfoDialog().also {
            it.problemId = issue.id
            it.date = issue.date
            it.status = issue.status
            it.description = issue.problemDescription
        }
    }
}

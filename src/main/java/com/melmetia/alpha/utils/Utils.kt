/*
 * Collects small helpers used across the app: date and time texts from epoch milliseconds, a login
 * query with an MD5 check value, dp-to-pixel scaling, Rx thread setup, a message dialog, keyboard
 * hiding, and a filter that shapes a phone number as it is typed. The date helpers share
 * getDayStartCalendar, which gives the start of the current day.
 */
package com.melmetia.alpha.utils

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.text.Spanned
import android.text.format.DateUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

const val EMPTY = ""

/**
 * A null time gives EMPTY; otherwise the default locale formats the time on the first line and the
 * date on the second.
 */
fun getCompleteDateStringWithN(date: Long?) = if (date != null) SimpleDateFormat("HH:mm\ndd.MM.yyyy", Locale.getDefault()).format(Date(date)) else EMPTY

fun getDateString(date: Long?) = if (date != null) SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(Date(date)) else EMPTY

/**
 * urlcheck is the lower-case MD5 hex of a second string that repeats the login part and adds a
 * fixed key parameter.
 */
fun getLoginAndUrlCheckForNews(phone: String) =
        "login=$phone&" +
                "urlcheck=${"login=$phone&secretkey=YOUR_SECRET_KEY".getMD5()}"

/**
 * Scales by display density: 10 dp at density 2.0 gives 20 px.
 */
fun pxFromDp(dp: Float, context: Context) = dp * context.resources.displayMetrics.density

fun getTimeString(time: Long): String = SimpleDateFormat("HH:mm").format(Date(time))!!

fun getTimerDelayString(time: Long): String {
    // The delay is counted from the start of today, so a time more than one day past it is
    // labelled tomorrow and more than two days past it the day after; e.g. start plus 25 h gives
    // "завтра в " and the HH:mm text. Both tests use strict greater-than, so exactly 24 h still
    // shows the bare time.
    val delay = time - getDayStartTime()

    val isAfterTomorrow = delay > DateUtils.DAY_IN_MILLIS * 2
    val isTomorrow = delay > DateUtils.DAY_IN_MILLIS

    val timeString = getTimeString(time)
    return if (isAfterTomorrow)
        "послезавтра в $timeString"
    else
        if (isTomorrow) "завтра в $timeString" else timeString
}

fun getTimeDelayString(timeString: String): String {
    val time = SimpleDateFormat("HH:mm", Locale.getDefault()).parse(timeString)!!.time
    val beginCalendar = getDayStartCalendar()
    val calendar = Calendar.getInstance()
    // Adds the parsed clock time to the start of today, subtracts now, and then reads hour and
    // minute of that delay through a Calendar.
    val delay = time + beginCalendar.timeInMillis - calendar.timeInMillis
    calendar.timeInMillis = delay
    var hour = calendar.get(Calendar.HOUR_OF_DAY) + 1
    var minute = calendar.get(Calendar.MINUTE)
    // Hours above one are folded into the minutes at 60 each, so the text carries only a minute
    // count.
    if (hour > 1) {
        minute += (hour - 1) * 60
        hour = 0
    }
    return "Через " + (if (hour > 1) minute + hour * 60 else minute) + " минут"
}

fun getDayStartTime() = getDayStartCalendar().timeInMillis

/**
 * Only hour and minute are cleared, so the seconds and milliseconds of the current moment stay in
 * the result.
 */
private fun getDayStartCalendar(): Calendar {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = System.currentTimeMillis()

    calendar.set(Calendar.HOUR_OF_DAY, 0)
    calendar.set(Calendar.MINUTE, 0)
    return calendar
}

/**
 * Work runs on a new thread for each subscription and results are delivered on the Android main
 * thread.
 */
fun <T> Single<T>.setupThreads() = subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())!!

fun Completable.setupThreads() = subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())!!

fun showMessageBox(context: Context,
                   title: String,
                   text: String,
                   callback: Runnable? = null) {
    val builder = AlertDialog
            .Builder(context)
            .setCancelable(true)
            .setTitle(title)
            .setMessage(text)
            .setNeutralButton("ОК") { dialog, _ ->
                callback?.run()
                dialog.dismiss()
            }

    // When the context is an AppCompatActivity whose fragment manager has already saved its state,
    // the dialog is not shown and the callback never runs; any other context always shows it.
    val activity = context as? AppCompatActivity
    if (activity != null) {
        if (!activity.supportFragmentManager.isStateSaved) {
            builder.show()
        }
    } else {
        builder.show()
    }
}

fun hideKeyboard(activity: Activity) {
    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    //Find the currently focused view, so we can grab the correct window token from it.
    var view = activity.currentFocus
    //If no view currently has focus, create a new one, just so we can grab a window token from it
    if (view == null) {
        view = View(activity)
    }
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

@Suppress("NAME_SHADOWING")
fun getCharSequence(source: CharSequence,
                    dest: Spanned,
                    dend: Int): CharSequence? {
    // The target layout is "(XXX) XXX XX XX", 15 characters with the bracket; dend is used as the
    // position where source goes, and only source's first character is checked.
    val isStartWithBracket = dest.isNotEmpty() && dest[0] == '('
    val maxChars = if (isStartWithBracket) 15 else 14
    // Past the last slot any input is refused with EMPTY.
    if (dend > maxChars - 1) return EMPTY
    if (source.isEmpty()) return null
    val isNumeric = source[0].isDigit()

    var dend = dend
    // Without a leading bracket the position is shifted by one, so the same slot numbers serve
    // both layouts.
    if (dend != 0 && !isStartWithBracket) dend++
    when (dend) {
        0 -> if (isNumeric) return "($source"
        else return if (source == " " || source == "(") "(" else EMPTY
        // Digit-only slots refuse any source that does not begin with a digit.
        1, 3, 5, 6, 8, 10, 11, 13, 14 -> if (!isNumeric) return EMPTY
        // At slot 4 a digit gets the closing bracket and a space put in front: dest "(123" plus
        // "4" gives "(123) 4".
        4 -> if (isNumeric) return ") $source"
        else
            return if (source == ")" || source == " ") ") " else EMPTY
        9, 12 -> if (isNumeric) return " $source"
        else
            return if (source == " ") " " else EMPTY
    }
    // Null is returned where no replacement is picked, for example a digit typed into a digit
    // slot.
    return null
}

/**
 * Any exception thrown by dismiss is caught and dropped.
 */
fun ProgressDialog.tryDismiss() {
    try {
        dismiss()
    } catch (e: Exception) {
    }
}

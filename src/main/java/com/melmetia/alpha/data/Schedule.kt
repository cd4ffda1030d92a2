/*
 * Bus timetable for three days, each split into two directions keyed by Cyrillic JSON names.
 */
package com.melmetia.alpha.data

import com.google.gson.annotations.SerializedName

import java.text.SimpleDateFormat
import java.util.TimeZone

class Schedule {

    companion object {
        /**
         * Fixed to GMT+0, so 07:30 parses to 27,000,000 ms, its offset from midnight.
         */
        private val formatter =
            SimpleDateFormat("HH:mm").apply { timeZone = TimeZone.getTimeZone("GMT+0") }
    }

    var today: ScheduleBothWays? = null
    var tomorrow: ScheduleBothWays? = null
    var aftertomorrow: ScheduleBothWays? = null

    class ScheduleBothWays {
        @SerializedName("Метро")
        var metro: List<BusModel>? = null

        @SerializedName("Потапово")
        var melmetia: List<BusModel>? = null
    }

    class BusModel {
        var displaytime = ""
        var time = ""
        /**
         * Parsed once on first access; a time not in HH:mm form throws.
         */
        val timeMs: Long? by lazy { formatter.parse(time).time }
    }

}

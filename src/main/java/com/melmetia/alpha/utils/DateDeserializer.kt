/*
 * Gson deserializer that turns a yyyy-MM-dd'T'HH:mm:ss string into time on the first line and a
 * dd.MM.yyyy date on the second. A null element gives an empty string.
 */
package com.melmetia.alpha.utils

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DateDeserializer : JsonDeserializer<String> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): String {
        if (json == null) {
            return ""
        }
        val inputDateString = json.asString
        val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
        // parse throws ParseException when the text does not match the input pattern.
        val inputDate: Date = inputFormat.parse(inputDateString)
        val outputFormat = SimpleDateFormat("HH:mm\ndd.MM.yyyy", Locale.getDefault())
        return outputFormat.format(inputDate)
    }

}

/*
 * Payment history entry; Gson reads date through DateDeserializer instead of its default handling.
 */
package com.melmetia.alpha.data

import com.google.gson.annotations.JsonAdapter
import com.melmetia.alpha.utils.DateDeserializer

class Payment(
    val amount: String = "",
    @JsonAdapter(DateDeserializer::class) val date: String = "",
    val serviceName: String = ""
)

/*
 * Gson model for a single count field, 0 unless the JSON sets it.
 */
package com.melmetia.alpha.data

import com.google.gson.annotations.SerializedName

class PassCountModel {
    @SerializedName("count")
    var count: Int = 0
}

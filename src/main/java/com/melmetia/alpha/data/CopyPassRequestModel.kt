/*
 * Gson request body carrying one pass id under the key id.
 */
package com.melmetia.alpha.data

import com.google.gson.annotations.SerializedName

class CopyPassRequestModel {
    @SerializedName("id")
    var id: Int = 0
}

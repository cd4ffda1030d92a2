/*
 * Pass creation body; Gson sends data under the JSON key keyfld and kvId under kv_id.
 */
package com.melmetia.alpha.data

import com.google.gson.annotations.SerializedName

class CreatePassRequestModel {
    @SerializedName("kv_id")
    var kvId: Int = 0
    @SerializedName("type")
    var type: Int = 0
    @SerializedName("keyfld")
    var data: String = ""
}

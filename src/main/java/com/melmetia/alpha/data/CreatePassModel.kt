package com.melmetia.alpha.data

import com.google.gson.annotations.SerializedName

/**
 * code 200 means the pass was created; otherwise message tells why not.
 */
class CreatePassModel {
    @SerializedName("code")
    var code: Int = 0
    @SerializedName("message")
    var message: String = ""
}

/*
 * Reply to copyPass, carrying an err code and msg text.
 */
package com.melmetia.alpha.data

import com.google.gson.annotations.SerializedName

class CopyPassModel {
    @SerializedName("err")
    var err: Int = 0
    @SerializedName("msg")
    var msg: String = ""
}

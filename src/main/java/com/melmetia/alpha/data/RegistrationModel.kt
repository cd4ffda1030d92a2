/*
 * Gson body pairing a user name with a device id.
 */
package com.melmetia.alpha.data

import com.google.gson.annotations.SerializedName

class RegistrationModel {

    @SerializedName("userName")
    var userName = ""

    @SerializedName("deviceId")
    var deviceId = ""
}

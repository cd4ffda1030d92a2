/*
 * Contact entry; the phone number comes from the JSON key tel.
 */
package com.melmetia.alpha.data

import com.google.gson.annotations.SerializedName

class PositionData(var position: String, var name: String, @SerializedName("tel") var phone: String)

/*
 * Holds the access token read from the JSON key access_token.
 */
package com.melmetia.alpha.data

import com.google.gson.annotations.SerializedName

class TokenModel {

    @SerializedName("access_token")
    var token = ""
}

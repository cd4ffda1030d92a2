/*
 * Holds the confirmation_url field of a JSON response, mapped by Gson.
 */
package com.melmetia.alpha.data

import com.google.gson.annotations.SerializedName

class Confirmation(@SerializedName("confirmation_url") val confirmationUrl: String)

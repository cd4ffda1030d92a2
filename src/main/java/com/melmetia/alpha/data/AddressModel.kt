/*
 * Address entry returned by the addresses request; only id and name carry explicit JSON names.
 */
package com.melmetia.alpha.data

import com.google.gson.annotations.SerializedName

class AddressModel {
    @SerializedName("id")
    var id = 0

    var type = 0

    @SerializedName("name")
    var name = ""

    var codeAgent = ""
}

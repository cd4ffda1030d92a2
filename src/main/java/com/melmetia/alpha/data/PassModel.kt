/*
 * Gson model for a pass, mapping type1 and type2 onto type and kind.
 */
package com.melmetia.alpha.data

import com.google.gson.annotations.SerializedName

class PassModel {

    @SerializedName("id")
    var id = 0

    @SerializedName("keyField")
    var key = ""

    @SerializedName("type1")
    var type = ""

    @SerializedName("type2")
    var kind = ""

    @SerializedName("regDate")
    var regDate: Long = 0

    /**
     * Nullable, unlike regDate, so an explicit JSON null arrives as null rather than 0.
     */
    @SerializedName("tillDate")
    var tillDate: Long? = 0

    @SerializedName("completed")
    var completed = false

    @SerializedName("userName")
    var userName = ""

    var icon = 0
}

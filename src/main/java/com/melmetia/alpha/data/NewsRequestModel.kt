package com.melmetia.alpha.data

import com.google.gson.annotations.SerializedName

/**
 * page is zero-based; size is the number of items per page.
 */
class NewsRequestModel {
    @SerializedName("page")
    var page: Int = 0
    @SerializedName("size")
    var size: Int = 0
}

/*
 * Gson page of news items; JSON total fills totalPages, and event fills content.
 */
package com.melmetia.alpha.data

import com.google.gson.annotations.SerializedName

class NewsPageModel {
    @SerializedName("total")
    var totalPages = 0

    @SerializedName("event")
    var content = arrayOf<NewsModel>()
}

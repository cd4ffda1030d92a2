/*
 * Gson model for one news item, mapping JSON keys such as eventImageUrl, text and textHtml onto
 * properties with different names.
 */
package com.melmetia.alpha.data

import com.google.gson.annotations.SerializedName

class NewsModel {

    @SerializedName("url")
    var url = ""

    @SerializedName("eventImageUrl")
    var imageUrl: String? = null

    @SerializedName("title")
    var title = ""

    @SerializedName("eventDate")
    var eventDate: Long? = null

    @SerializedName("text")
    var description = ""

    @SerializedName("textHtml")
    var html: String? = null

    @SerializedName("like")
    var isLiked = false

    /**
     * Without an annotation, Gson matches this property by its own name.
     */
    var announce: String? = null

    @SerializedName("id")
    var id = 0
}

package com.melmetia.alpha.provider

private var newsProviderInstance: NewsProvider? = null
get() = field ?: NewsProvider().apply { field = this }

/**
 * Items per news page; `batch` is the zero-based page index.
 */
const val PAGE_SIZE = 30

@Synchronized
fun getNewsProvider(): NewsProvider = newsProviderInstance!!

fun removeNewsProvider() {
    newsProviderInstance = null
}

package com.melmetia.alpha.provider

private var passProviderInstance: PassProvider? = null
get() = field ?: PassProvider().apply { field = this }

@Synchronized
fun getPassProvider(): PassProvider = passProviderInstance!!

fun removePassProvider() {
    passProviderInstance = null
}

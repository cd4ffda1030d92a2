package com.melmetia.alpha.provider

/**
 * The getter creates the instance on first read, so `!!` never throws.
 */
private var busesProviderInstance: BusesProvider? = null
get() = field ?: BusesProvider().apply { field = this }

@Synchronized
fun getBusesProvider(): BusesProvider = busesProviderInstance!!

fun removeBusesProvider() {
    // The next get creates a fresh provider with filter TODAY / FROM_MELMETIA.
    busesProviderInstance = null
}

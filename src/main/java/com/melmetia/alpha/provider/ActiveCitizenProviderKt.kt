package com.melmetia.alpha.provider

/**
 * Creates one shared instance on first call. The next call after removal builds a new one and
 * reloads the list.
 */
fun getActiveCitizenProvider(): ActiveCitizenProvider {
    if (activeCitizenHolder == null) {
        activeCitizenHolder = ActiveCitizenProvider()
    }

    return activeCitizenHolder!!
}

fun removeActiveCitizenProvider() {
    // Clears the form fields before dropping the instance.
    activeCitizenHolder?.clear()
    activeCitizenHolder = null
}

private var activeCitizenHolder: ActiveCitizenProvider? = null

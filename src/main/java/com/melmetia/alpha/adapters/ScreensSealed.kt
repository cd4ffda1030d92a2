/*
 * Closed set of screen states: pass, news, payment, or all hidden.
 */
package com.melmetia.alpha.adapters

sealed class ScreensSealed {
    object Pass : ScreensSealed()
    object News : ScreensSealed()
    object Payment : ScreensSealed()
    object HideAll : ScreensSealed()
}

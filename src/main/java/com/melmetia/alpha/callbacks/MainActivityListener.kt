/*
 * Operations that other screens invoke on the main activity hosting them.
 */
package com.melmetia.alpha.callbacks

interface MainActivityListener {
    fun setToolbarText(string: String)
    fun clickNews(id: String)
    fun closeNewIssueFragment()
    fun selectFirstTab()
}

/*
 * Holds one reported issue; its coordinates are kept as strings.
 */
package com.melmetia.alpha.data

class Issue {
    var date: Long = 0
    var id = 0
    var problemDescription = ""
    var status = ""
    var lat = ""
    var lon = ""
}

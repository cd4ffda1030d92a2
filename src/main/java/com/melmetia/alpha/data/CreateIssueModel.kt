/*
 * Issue payload; status starts as the string "1" and date as 0 until set.
 */
package com.melmetia.alpha.data

class CreateIssueModel {
    var date: Long = 0
    var problemDescription: String = ""
    var lat: String = ""
    var lon: String = ""
    var status: String = "1"
}

/*
 * Bills response: the bill list plus a debt amount kept as a string.
 */
package com.melmetia.alpha.data

class BillResponse(
    val bills: ArrayList<Bill> = ArrayList(),
    val debt: String = ""
)

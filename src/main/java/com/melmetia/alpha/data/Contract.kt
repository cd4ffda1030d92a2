/*
 * Contract with payment details, bills and history; every property has a default, so it can be
 * built without arguments.
 */
package com.melmetia.alpha.data

class Contract(
    val contractCode: String = "",
    val contractName: String = "",
    val payType: String = "",
    val payment: String = "",
    val bills: ArrayList<Bill> = ArrayList(),
    val paymentsHistory: ArrayList<Payment> = ArrayList()
)

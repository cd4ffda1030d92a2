/*
 * Result of a bill payment; confirmation may be absent.
 */
package com.melmetia.alpha.data

class PayBillResponse(val id: String, val status: String, val confirmation: Confirmation?)

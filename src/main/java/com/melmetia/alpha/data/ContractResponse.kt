/*
 * Contracts response: a list of contracts plus a debt string.
 */
package com.melmetia.alpha.data

class ContractResponse(
    val contracts: List<Contract> = ArrayList(),
    val debt: String = ""
)

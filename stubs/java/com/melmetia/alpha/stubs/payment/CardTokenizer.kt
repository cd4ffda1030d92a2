// A plain stand-in for the payment service's card tokenizing: it hands back a fresh random token
// for a payment and never marks anything paid.
package com.melmetia.alpha.stubs.payment

import java.math.BigDecimal
import java.util.UUID

object CardTokenizer {

    fun tokenize(amount: BigDecimal, description: String): String {
        require(amount.signum() > 0) { "amount must be positive" }
        require(description.isNotBlank()) { "description is empty" }
        return "card_token_" + UUID.randomUUID().toString().replace("-", "")
    }
}

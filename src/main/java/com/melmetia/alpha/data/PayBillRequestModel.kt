/*
 * Request body for paying a bill; Gson writes paymentToken under the key payment_token.
 */
package com.melmetia.alpha.data

import com.google.gson.annotations.SerializedName

import java.math.BigDecimal

class PayBillRequestModel(val amount: BigDecimal,
                          val description: String,
                          @SerializedName("payment_token") val paymentToken: String)

/*
 * Request body carrying one mobile number string, held immutably.
 */
package com.renbevan.provider.data.profit.response

data class SendBindBankCodeReq(
    val mobile: String
)

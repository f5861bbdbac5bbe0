/*
 * Immutable cash line item with two Long amounts, text fields and type code.
 */
package com.renbevan.provider.data.profit.response

data class CashItemListBean(
    val amount: Long,
    val name: String,
    val noFaxAmount: Long,
    val remarks: String,
    val type: Int
)

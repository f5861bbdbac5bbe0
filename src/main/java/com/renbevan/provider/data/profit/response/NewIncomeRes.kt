/*
 * Four Long counts; only total is var and can be reassigned.
 */
package com.renbevan.provider.data.profit.response

data class NewIncomeRes(
    val doing: Long,
    val todo: Long,
    val done: Long,
    var total: Long
)

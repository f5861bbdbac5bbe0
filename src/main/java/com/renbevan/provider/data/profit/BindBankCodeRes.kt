/*
 * Immutable response that pairs an integer count with a message string.
 */
package com.renbevan.provider.data.profit

data class BindBankCodeRes(
        val count: Int,
        val msg: String
)

/*
 * Holds two mutable strings: a value named string and an order number.
 */
package com.renbevan.provider.data.healthy.response

data class VideoRechargeRes(
    var string: String,
    var orderNum: String
)

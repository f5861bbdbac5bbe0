/*
 * Mutable request pairing a numeric payment channel with an order number.
 */
package com.renbevan.provider.data.healthy.request

data class PayOrderReq(var channel: Int, var orderNum: String)

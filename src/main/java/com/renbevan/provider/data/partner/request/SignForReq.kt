/*
 * Wraps one required, non-null order id that can be reassigned after construction.
 */
package com.renbevan.provider.data.partner.request

data class SignForReq(
    //订单id
    var orderId:String
)

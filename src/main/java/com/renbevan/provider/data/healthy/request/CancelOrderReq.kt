/*
 * Groups three required strings, each of which can be reassigned after construction.
 */
package com.renbevan.provider.data.healthy.request

data class CancelOrderReq(
    var orderNum: String,
    var orderTypeCode: String,
    var orderTypeEnum: String
)

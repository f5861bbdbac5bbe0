/*
 * Carries a commodity id, a count and a user id, none of which may be null.
 */
package com.renbevan.provider.data.healthy.request

data class ShopAddCarReq(
    var commodityId: String,
    var number: Int,
    var userId: String
)

/*
 * Holds a commodity id, family relation id, count and shopping cart id; none is nullable or
 * defaulted, so all four must be given.
 */
package com.renbevan.provider.data.healthy.request

data class AddBuyCarReq(
        var commodityId: String,
        var familyRelationId: String,
        var number: Long,
        var shoppingCartId: Long
)

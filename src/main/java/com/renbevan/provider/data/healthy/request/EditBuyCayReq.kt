/*
 * Holds a cart entry's commodity and family relation ids and its Long count.
 */
package com.renbevan.provider.data.healthy.request

data class EditBuyCayReq(
    var commodityId: String,
    var familyRelationId: String,
    var number: Long,
    var shoppingCartId: String
)

/*
 * Wraps a list of nested commodityId and type string pairs in one mutable data class.
 */
package com.renbevan.provider.data.healthy.request

data class ChangePriceReq(
    var shoppingCartListDTOS: List<ShoppingCartListDTOS>
) {
    data class ShoppingCartListDTOS(
        var commodityId: String,
        var type: String
    )
}

/*
 * Wraps a read-only list of nested Data entries, each naming one commodity id.
 */
package com.renbevan.provider.data.healthy.request

data class ShopDeleteCarReq(
    val commodities: List<Data>
) {
    data class Data(
        var commodityId: String
    )
}

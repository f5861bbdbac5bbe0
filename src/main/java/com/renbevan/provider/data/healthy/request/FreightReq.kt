/*
 * Bundles an area id, an integer type and a list of BuyCarListBean.Data entries; every property is
 * mutable.
 */
package com.renbevan.provider.data.healthy.request

import com.renbevan.provider.data.healthy.response.BuyCarListBean

data class FreightReq(
    var areaId: String,
    var type: Int,
    var shoppingCartListDTOS: List<BuyCarListBean.Data>
)

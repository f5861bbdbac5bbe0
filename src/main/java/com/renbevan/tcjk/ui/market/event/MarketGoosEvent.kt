/*
 * Bundles a goods list with its first type name and an optional second type name.
 */
package com.renbevan.tcjk.ui.market.event

import com.renbevan.provider.data.healthy.response.MarketGoodsRes

class MarketGoosEvent(
    var firstTypeName: String,
    var secondTypeName: String?,
    var res: List<MarketGoodsRes.Data>
)

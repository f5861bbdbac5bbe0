/*
 * View callbacks for category listings, each with an empty default body so implementers override
 * only what they need.
 */
package com.renbevan.tcjk.ui.market.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.MarketFirstTypeRes
import com.renbevan.provider.data.healthy.response.MarketGoodsRes

interface IMarketSecondKindsView: BaseView {
    fun getMarketSecondKinds(res: List<MarketFirstTypeRes>){}
    /**
     * The type names come back with the list so the implementer knows which category it belongs
     * to. The secondTypeName may be null when no second level was chosen.
     */
    fun getMarketGoodsByType(firstTypeName: String, secondTypeName: String?, res: List<MarketGoodsRes.Data>){}
    fun addBuyCarData(){}
    fun getBuyCarCount(number: Long){}
}

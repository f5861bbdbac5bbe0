/*
 * Search view callbacks on BaseView with empty default bodies; the two search methods share the
 * MarketGoodsRes result type.
 */
package com.renbevan.tcjk.ui.market.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.MarketGoodsRes

interface IMarketSearchView: BaseView {
    fun getMarketSearch(marketGoodsRes: MarketGoodsRes){}
    fun getMarketSearchRecommend(marketGoodsRes: MarketGoodsRes){}
    fun addBuyCarData(){}
    fun getBuyCarCount(number: Long){}
}

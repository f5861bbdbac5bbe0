/*
 * View callbacks layered on BaseView; every method has an empty default body, so an implementer
 * overrides only what it uses.
 */
package com.renbevan.tcjk.ui.market.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.MarketGoodsDetail

interface IMarketGoodsDetailView : BaseView {
    fun getGoodsDetail(res: MarketGoodsDetail) {}
    fun verificationBeforeJoinQueue(){}
    fun addBuyCarData(){}
    fun getBuyCarCount(number: Long){}
}

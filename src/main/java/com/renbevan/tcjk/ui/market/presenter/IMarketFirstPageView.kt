/*
 * Declares callbacks for the market front page: category list, goods for a category, adding to the
 * cart and the cart count. All have empty defaults.
 */
package com.renbevan.tcjk.ui.market.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.MarketFirstTypeRes
import com.renbevan.provider.data.healthy.response.MarketGoodsRes

interface IMarketFirstPageView:BaseView {
    fun getMarketFirstPage(res:List<MarketFirstTypeRes>){
    }
    /**
     * secondTypeName may be null. Both names come back with the goods, which lets a view match
     * results to the category it asked for.
     */
    fun getMarketGoodsByType(firstTypeName:String,secondTypeName:String?,res:List<MarketGoodsRes.Data>){
    }
    fun addBuyCarData(){
    }
    fun getBuyCarCount(number :Long){
    }
}

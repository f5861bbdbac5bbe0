/*
 * Loads second-level market categories, paged goods, the cart count and cart additions from a
 * lazily created HealthyRepository, and passes each result to the matching IMarketSecondKindsView
 * method. Every call submits the repository stream with an observer built from the context cast to
 * Activity, lifecycleProvider and mRootView. That observer's lambda receives the result value.
 * mContext must be an Activity, or the cast throws.
 */
package com.renbevan.tcjk.ui.market.presenter

import android.app.Activity
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.AddBuyCarReq
import com.renbevan.provider.data.healthy.response.MarketFirstTypeRes
import com.renbevan.provider.data.healthy.response.MarketGoodsRes
import com.renbevan.provider.repository.healthy.HealthyRepository

class MarketSecondKindPresenter (activity: BaseActivity) : BaseActivityPresenter<IMarketSecondKindsView>(activity)  {

    /**
     * Created on first use, then reused by all four calls.
     */
    private val healthyService : HealthyRepository by lazy {
        HealthyRepository()
    }

    fun getMarketSecondKinds(firstTypeName : String){
        healthyService.getMarketSecondKinds(firstTypeName).submit(DefaultObserver<List<MarketFirstTypeRes>>(mContext as Activity,lifecycleProvider,mRootView){
            mRootView.getMarketSecondKinds(it)
        })
    }

    fun getMarketGoodsByType(pageNum: Int, pageSize: Int, firstTypeName: String, type: Int, secondTypeName: String?){
        healthyService.getMarketGoodsByType(pageNum,pageSize,firstTypeName,type,secondTypeName).submit(DefaultObserver<MarketGoodsRes>(mContext as Activity,lifecycleProvider,mRootView){
            // Passes the requested type names back alongside it.list, so the view gets this page
            // together with the query that produced it.
            mRootView.getMarketGoodsByType(firstTypeName,secondTypeName,it.list)
        })
    }

    fun getBuyCarCount(familyRelationId: String){
        healthyService.getBuyCarCount(familyRelationId).submit(DefaultObserver<Long>(mContext as Activity,lifecycleProvider,mRootView){
            mRootView.getBuyCarCount(it)
        })
    }

    fun addBuyCarData(addBuyCarReq: AddBuyCarReq){
        healthyService.addBuyCarData(addBuyCarReq).submit(DefaultEmptyObserver(mContext as Activity,lifecycleProvider,mRootView){
            mRootView.addBuyCarData()
        })
    }
}

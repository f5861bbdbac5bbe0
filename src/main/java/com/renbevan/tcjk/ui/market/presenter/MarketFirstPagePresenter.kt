/*
 * Presenter for the market main page. It forwards cart, landing-page and goods-list requests from
 * HealthyRepository to an IMarketFirstPageView. Each call submits its stream with an observer tied
 * to the activity, lifecycleProvider and mRootView. When data arrives, the observer passes it on
 * to the view method of the same name.
 */
package com.renbevan.tcjk.ui.market.presenter

import android.app.Activity
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.AddBuyCarReq
import com.renbevan.provider.repository.healthy.HealthyRepository

/**
 * 商城主界面
 *
 */
class MarketFirstPagePresenter(activity: BaseActivity) : BaseActivityPresenter<IMarketFirstPageView>(activity) {

    private val healthyService: HealthyRepository by lazy {
        HealthyRepository()
    }

    fun addBuyCarData(addBuyCarReq: AddBuyCarReq){
        // DefaultEmptyObserver is used here because adding to the cart calls a view method that
        // takes no value.
        healthyService.addBuyCarData(addBuyCarReq).submit(DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView) {
            mRootView.addBuyCarData()
        })
    }

    fun getBuyCarCount(familyRelationId: String){
        healthyService.getBuyCarCount(familyRelationId).submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView) {
            mRootView.getBuyCarCount(it)
        })
    }

    fun getMarketFirstPage(type:Int){
        healthyService.getMarketFirstPage(type).submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView) {
            // An empty list produces no view callback at all, so the view keeps whatever it showed
            // before.
            if (it.isNotEmpty()){
                mRootView.getMarketFirstPage(it)
            }
        })
    }

    /*
    获取商品列表
     */
    fun getMarketGoodsByType(pageNum:Int,pageSize:Int,firstTypeName:String, type:Int, secondTypeName:String?){
        healthyService.getMarketGoodsByType(pageNum,pageSize,firstTypeName,type,secondTypeName).submit(DefaultObserver(mContext as Activity,lifecycleProvider,mRootView){
            // Only the list field of the response is passed on, together with the category names
            // that were requested. A view can then match the data to a category even when several
            // requests are in flight.
            mRootView.getMarketGoodsByType(firstTypeName,secondTypeName,it.list)
        })
    }
}

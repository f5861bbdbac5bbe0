/*
 * Drives a goods detail screen: each public method sends one HealthyRepository request and, on
 * success, hands the result to the matching IMarketGoodsDetailView callback. Each request is
 * wrapped in an observer built from the activity, lifecycleProvider and mRootView. Calls that
 * return data use DefaultObserver and pass the value on, while the add-to-cart call uses
 * DefaultEmptyObserver and only signals completion.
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

class MarketGoodsDetailPresenter(activity: BaseActivity) : BaseActivityPresenter<IMarketGoodsDetailView>(activity){
    /**
     * Created on the first request and then reused by every later call on this presenter instance.
     */
    private val healthyService by lazy {
        HealthyRepository()
    }

    fun getGoodsDetail(commodityId: String) {
        // mContext must be an Activity, because the cast throws ClassCastException otherwise.
        healthyService.getGoodsDetail(commodityId).submit(DefaultObserver(mContext as Activity, lifecycleProvider,mRootView){
            mRootView.getGoodsDetail(it)
        })
    }

    fun addBuyCarData(addBuyCarReq: AddBuyCarReq) {
        healthyService.addBuyCarData(addBuyCarReq).submit(DefaultEmptyObserver(mContext as Activity, lifecycleProvider,mRootView){
            mRootView.addBuyCarData()
        })
    }

    fun getBuyCarCount(familyRelationId: String) {
        healthyService.getBuyCarCount(familyRelationId).submit(DefaultObserver(mContext as Activity, lifecycleProvider,mRootView){
            mRootView.getBuyCarCount(it)
        })
    }
}

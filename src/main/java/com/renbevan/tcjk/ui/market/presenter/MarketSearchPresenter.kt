/*
 * Supports a market search screen: it runs a keyword search, loads recommended items, adds goods
 * to the cart and reads the cart count. Each of these is one HealthyRepository request whose
 * result goes to the matching IMarketSearchView callback. The add-to-cart call uses
 * DefaultEmptyObserver and only signals success, while the others use DefaultObserver and forward
 * the returned value.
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

class MarketSearchPresenter(activity: BaseActivity) : BaseActivityPresenter<IMarketSearchView>(activity) {
    private val healthyService by lazy {
        HealthyRepository()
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

    fun getMarketSearch(salesName: String, pageNum: Int, pageSize: Int) {
        // pageNum and pageSize are passed through unchanged, so any paging rules are the ones the
        // repository applies.
        healthyService.getMarketSearch(salesName, pageNum, pageSize).submit(DefaultObserver(mContext as Activity, lifecycleProvider,mRootView){
            mRootView.getMarketSearch(it)
        })
    }

    fun getMarketSearchRecommend(pageNum: Int, pageSize: Int) {
        // Takes no keyword; only the page position and page size are sent.
        healthyService.getMarketSearchRecommend(pageNum, pageSize).submit(DefaultObserver(mContext as Activity, lifecycleProvider,mRootView){
            mRootView.getMarketSearchRecommend(it)
        })
    }

}

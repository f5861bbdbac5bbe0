/*
 * Backs the shopping-cart screen: it counts entries, lists them page by page, adds, edits and
 * deletes them, and checks item status, all through one lazily built healthy repository. Calls
 * that return data use DefaultObserver, and writes use DefaultEmptyObserver, whose callbacks read
 * no response data. The presenter keeps no state between calls, so any refresh after a write has
 * to be started by the caller.
 */
package com.renbevan.tcjk.ui.market.presenter

import android.app.Activity
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.AddBuyCarReq
import com.renbevan.provider.data.healthy.request.EditBuyCayReq
import com.renbevan.provider.data.healthy.request.FreightReq
import com.renbevan.provider.data.healthy.response.BuyCarListBean
import com.renbevan.provider.data.healthy.response.CheckStatusRes
import com.renbevan.provider.repository.healthy.HealthyRepository

class BuyCarPresenter (activity: BaseActivity) : BaseActivityPresenter<IBuyCarView>(activity) {

    private val healthyService: HealthyRepository by lazy {
        HealthyRepository()
    }

    fun getBuyCarCount(familyRelationId: String) {
        healthyService.getBuyCarCount(familyRelationId).submit(DefaultObserver<Long>(mContext as Activity, lifecycleProvider, mRootView, {
            mRootView.getBuyCarCount(it)
        }))
    }

    /**
     * All ids travel as one String, so several ids must already be joined in the format the
     * repository expects.
     */
    fun deleteBuyCarList(shoppingCartIds: String) {
        healthyService.deleteBuyCarList(shoppingCartIds).submit(DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView, {
            mRootView.deleteBuyCarList()
        }))
    }

    fun addBuyCarData(addBuyCarReq: AddBuyCarReq) {
        healthyService.addBuyCarData(addBuyCarReq).submit(DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView, {
            mRootView.addBuyCarData()
        }))
    }

    /**
     * familyRelationId is a Long here but a String in getBuyCarCount, so callers hold or convert
     * both forms. pageNum and pageSize are passed through unchecked.
     */
    fun getBuyCarList(familyRelationId: Long, pageNum: Int, pageSize: Int) {
        healthyService.getBuyCarList(familyRelationId, pageNum, pageSize).submit(DefaultObserver<BuyCarListBean>(mContext as Activity, lifecycleProvider, mRootView, {
            mRootView.getBuyCarList(it)
        }))
    }

    fun editBuyCar(editBuyCayReq: EditBuyCayReq) {
        healthyService.editBuyCar(editBuyCayReq).submit(DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView, {
            mRootView.editBuyCar()
        }))
    }

    fun checkStatus(freightReq: FreightReq) {
        // This is the only call here whose observer overrides onDataNull. A response without data
        // is sent to the view's separate checkStatusNull method.
        healthyService.checkStatus(freightReq).submit(object : DefaultObserver<List<CheckStatusRes>>(mContext as Activity, lifecycleProvider, mRootView, {
            mRootView.checkStatus(it)
        }){
            override fun onDataNull() {
                mRootView.checkStatusNull()
            }
        })
    }
}

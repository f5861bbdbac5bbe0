/*
 * Reads an after-sale record by its number and submits an order-number fill-in, passing results to
 * IAfterSaleView. GetSaleDetail is both the type returned by getSaleDetail and the request sent by
 * fillOrderNumber, so an object fetched here can be edited and passed straight back.
 */
package com.renbevan.tcjk.ui.market.presenter

import android.app.Activity
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.response.GetSaleDetail
import com.renbevan.provider.repository.healthy.HealthyRepository

class AfterSalePresenter (activity: BaseActivity) : BaseActivityPresenter<IAfterSaleView>(activity) {

    private val healthyService: HealthyRepository by lazy {
        HealthyRepository()
    }

    fun getSaleDetail(afterSaleNum: String) {
        healthyService.getSaleDetail(afterSaleNum).submit(DefaultObserver<GetSaleDetail>(mContext as Activity, lifecycleProvider, mRootView, {
            mRootView.getSaleDetail(it)
        }))
    }

    fun fillOrderNumber(fillNumberReq: GetSaleDetail) {
        // No response data is used, so the view gets only a success signal and must refresh itself
        // if it needs the updated record.
        healthyService.fillOrderNumber(fillNumberReq).submit(DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView, {
            mRootView.fillOrderNumber()
        }))
    }
}

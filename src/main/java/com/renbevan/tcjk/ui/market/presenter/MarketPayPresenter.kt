/*
 * Sends a payment request for an order and passes the repository's reply to
 * IPayOrderView.payOrder. The input is a CreateOrderRes, the type that order creation returns. The
 * request is submitted with a DefaultObserver tied to the activity, lifecycleProvider and
 * mRootView.
 */
package com.renbevan.tcjk.ui.market.presenter

import android.app.Activity
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.response.CreateOrderRes
import com.renbevan.provider.repository.healthy.HealthyRepository

class MarketPayPresenter(activity: BaseActivity) : BaseActivityPresenter<IPayOrderView>(activity){
    /**
     * Created on first use, then reused.
     */
    private val healthyService by lazy {
        HealthyRepository()
    }

    fun payOrder(payOrderReq: CreateOrderRes) {
        healthyService.payOrder(payOrderReq).submit(DefaultObserver(mContext as Activity, lifecycleProvider,mRootView){
            mRootView.payOrder(it)
        })
    }
}

/*
 * Starts payment for an order and asks for its payment state through a lazily created
 * HealthyRepository, handing the String and Int results to IPayView. Both calls need mContext to
 * be an Activity for the cast into the observer.
 */
package com.renbevan.tcjk.ui.market.presenter

import android.app.Activity
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.PayOrderReq
import com.renbevan.provider.repository.healthy.HealthyRepository

class PayPresenter(activity: BaseActivity) : BaseActivityPresenter<IPayView>(activity) {

    private val healthyService : HealthyRepository by lazy {
        HealthyRepository()
    }

    fun activePayOrder(payOrderReq: PayOrderReq){
        healthyService.activePayOrder(payOrderReq).submit(DefaultObserver<String>(mContext as Activity,lifecycleProvider,mRootView){
            mRootView.activePayOrder(it)
        })
    }

    fun getOrderPayState(orderNum: String){
        healthyService.getOrderPayState(orderNum).submit(DefaultObserver<Int>(mContext as Activity,lifecycleProvider,mRootView){
            // The Int state is passed to updataOrderState unchanged; no mapping happens here.
            mRootView.updataOrderState(it)
        })
    }
}

/*
 * Fetches a page of an account's exchange orders and confirms receipt of an order. Each repository
 * call goes to submit with an observer that reports back to ICreditsExchangeHistoryView. The order
 * page arrives as a value, while the confirmation uses DefaultEmptyObserver and its callback
 * passes nothing to the view.
 */
package com.renbevan.tcjk.ui.community.Presenter

import android.app.Activity
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.ConfirmReceiveReq
import com.renbevan.provider.data.healthy.response.OrdersLisrRes
import com.renbevan.provider.repository.healthy.HealthyRepository

/**
 * 积分商品-历史订单Presenter
 */
class CreditsExchangeHistoryPresenter(activity: BaseActivity) :
    BaseActivityPresenter<ICreditsExchangeHistoryView>(activity) {

    private val healthyService by lazy { HealthyRepository() }

    /**
     * pageNum and pageSize go to the repository unchanged, and this presenter does no paging
     * arithmetic of its own.
     */
    fun getOrderByByAccount(exchangeAccount: String,pageNum: Int, pageSize: Int) {
        submit(
            healthyService.getOrderByByAccount(exchangeAccount,pageNum, pageSize),
            DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, {
                mRootView.getOrderByByAccount(it)
            })
        )
    }

    fun updateByOrderNum(confirmReceiveReq:ConfirmReceiveReq) {
        submit(
            healthyService.updateByOrderNum(confirmReceiveReq),
            DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView, {
                mRootView.updateByOrderNum()
            })
        )
    }

}

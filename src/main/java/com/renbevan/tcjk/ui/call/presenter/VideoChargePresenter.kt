/*
 * Forwards video-call and card-recharge requests from the screen to the health repository and
 * hands each reply back to the view. Every public method follows one path: it calls the matching
 * repository method and submits the result to a DefaultObserver built from the hosting activity,
 * lifecycleProvider and mRootView. The observer's lambda passes the response to the view callback
 * of the same name. The methods share no state beyond the lazily built repository, so they can be
 * called in any order.
 */
package com.renbevan.tcjk.ui.call.presenter

import android.app.Activity
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.CardRechargeReq
import com.renbevan.provider.data.healthy.request.VideoRechargeOrderReq
import com.renbevan.provider.repository.healthy.HealthyRepository

class VideoChargePresenter(activity: BaseActivity) : BaseActivityPresenter<IVideoChargeView>(activity) {

    /**
     * The repository is created on first use and then reused by every request from this presenter.
     */
    private val healthyService by lazy { HealthyRepository() }

    fun getCardInfo(serialNumber: String) {
        // mContext is cast to Activity because DefaultObserver takes an Activity, not a plain
        // context.
        healthyService.getCardInfo(serialNumber).submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView) {
            mRootView.getCardInfo(it)
        })
    }

    fun getOrderStatus(orderNum: String) {
        healthyService.getOrderStatus(orderNum).submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView) {
            mRootView.getOrderStatus(it)
        })
    }

    fun getRechargeGoods() {
        healthyService.getRechargeGoods().submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView) {
            mRootView.getRechargeGoods(it)
        })
    }

    fun rechargeCard(request: CardRechargeReq) {
        healthyService.rechargeCard(request).submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView) {
            mRootView.rechargeCard(it)
        })
    }

    fun videoRechargeCreateOrder(request: VideoRechargeOrderReq) {
        healthyService.videoRechargeCreateOrder(request).submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView) {
            mRootView.videoRechargeCreateOrder(it)
        })
    }

    fun getCardTimes() {
        healthyService.getCardTimes().submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView) {
            mRootView.getCardTimes(it)
        })
    }

    /**
     * id and pageNum may be null and are passed to the repository unchanged, while pageSize is
     * always required.
     */
    fun getCallUsageRecordList(id: Long?, pageNum: Int?, pageSize: Int) {
        healthyService.getCallUsageRecordList(id, pageNum, pageSize)
            .submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView) {
                mRootView.getCallUsageRecordList(it)
            })
    }

    fun getRechargeHistory(pageNum: Int, pageSize: Int) {
        healthyService.getRechargeHistory(pageNum, pageSize)
            .submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView) {
                mRootView.getRechargeHistory(it)
            })
    }
}

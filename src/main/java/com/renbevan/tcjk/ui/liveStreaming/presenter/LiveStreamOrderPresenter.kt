/*
 * Handles live-stream orders for an activity: creating, reading, listing and deleting each go
 * through one HealthyRepository request, submitted with a DefaultObserver tied to the activity's
 * context, lifecycle provider and view, and each result is forwarded to the matching view method.
 */
package com.renbevan.tcjk.ui.liveStreaming.presenter

import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.CreateLiveStreamOrderReq
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.renbevan.tcjk.ui.liveStreaming.view.LiveStreamOrderView

class LiveStreamOrderPresenter(activity: BaseActivity) : BaseActivityPresenter<LiveStreamOrderView>(activity){

    private val healthyService: HealthyRepository by lazy { HealthyRepository() }

    /**
     * The request is passed back with the result so the view knows which order was created.
     */
    fun createLiveStreamOrder(request: CreateLiveStreamOrderReq) {
        healthyService.createLiveStreamOrder(request).submit(DefaultObserver(this.mContext, this.lifecycleProvider, this.mRootView){
            mRootView.createLiveStreamOrder(it,request)
        })
    }

    fun getLiveOrderDetail(orderNum: String?) {
        healthyService.getLiveOrderDetail(orderNum).submit(DefaultObserver(this.mContext, this.lifecycleProvider, this.mRootView){
            mRootView.getLiveOrderDetail(it)
        })
    }

    /**
     * Takes pageSize before pageNum, the reverse of the classify list calls, and keeps that order
     * for the repository.
     */
    fun getLiveOrderList(pageSize: Int, pageNum: Int) {
        healthyService.getLiveOrderList(pageSize,pageNum).submit(DefaultObserver(this.mContext, this.lifecycleProvider, this.mRootView){
            mRootView.getLiveOrderList(it)
        })
    }

    /**
     * position is not sent; it is handed back with the result so the view can tell which row the
     * call was for.
     */
    fun deleteLiveOrder(orderNum: String?,position: Int) {
        healthyService.deleteLiveOrder(orderNum).submit(DefaultObserver(this.mContext, this.lifecycleProvider, this.mRootView){
            mRootView.deleteLiveOrder(it,position)
        })
    }

}

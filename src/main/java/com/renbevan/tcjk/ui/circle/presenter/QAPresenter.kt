/*
 * Backs the circle Q&A screen: each method builds a request on the healthy repository, runs it
 * through submit, and forwards the result to the matching QAView callback. The two calls are
 * independent, and neither needs the other to run first.
 */
package com.renbevan.tcjk.ui.circle.presenter

import android.app.Activity
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.CircleSolutionReq
import com.renbevan.provider.data.healthy.response.CircleSelectionDetailRes
import com.renbevan.provider.data.healthy.response.CircleSelectionSolutionListRes
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.provider.repository.healthy.HealthyRepository

class QAPresenter constructor(activity: BaseActivity) :
    BaseActivityPresenter<QAView>(activity) {

    private val healthyServiceImpl by lazy { HealthyRepository() }

    //获取圈子精选
    fun getCircleSelectionList(keyword: String?=null,imUserId: String,pageNum: Int,pageSize: Int){
        // Because keyword defaults to null but the later parameters have no defaults, a caller
        // that leaves keyword out must name the other arguments.
        val service = healthyServiceImpl.getCircleSelectionList(CircleSolutionReq(keyword,imUserId,pageNum,pageSize))
        // pageNum is handed back with the result so the view can tell which page arrived.
        submit(service, DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, {mRootView.getCircleSelectionList(pageNum,it)}))
    }

    //获取圈子精选详情
    fun getCircleSelectionDetail(url: String){
        val service = healthyServiceImpl.getCircleSelectionDetail(url)
        submit(service, DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, {mRootView.getCircleSelectionDetail(it)}))
    }
}

/*
 * Drives creating and editing a circle. It calls HealthyServiceImpl to create a circle, to list
 * the user's friends for picking members and to change a circle's summary, then reports each
 * outcome to ICreateCircleView. Calls that return a body use DefaultObserver and pass the data on.
 * The summary change uses DefaultEmptyObserver, so the view only learns that it succeeded.
 */
package com.renbevan.tcjk.ui.circle.presenter

import android.app.Activity

import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.CreateCircleReq
import com.renbevan.provider.data.healthy.request.UpdateCircleMetaInfoReq
import com.renbevan.provider.data.healthy.response.CircleDetailRes
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl

class CreateCirclePresenter(activity: BaseActivity) :
    BaseActivityPresenter<ICreateCircleView>(activity) {

    /**
     * The service is created lazily on first use and reused for every later call from this
     * presenter.
     */
    private val healthyService: HealthyServiceImpl by lazy {
        HealthyServiceImpl()
    }

    fun createCircle(createCircleReq: CreateCircleReq) {
        healthyService.createCircle(createCircleReq)
            .submit(object : DefaultObserver<CircleDetailRes>(mContext as Activity, lifecycleProvider, mRootView, {
                mRootView.createCircleSuccess(it)
            }) {
                // This reports creation as successful with null instead of a CircleDetailRes, so
                // createCircleSuccess must handle a null argument.
                override fun onDataNull() {
                    mRootView.createCircleSuccess(null)
                }
            })
    }

    fun fetchMyFriend(imUserId: String, medicineBoxId: String) {
        healthyService.fetchMyFriend(imUserId, medicineBoxId).submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView) {
            mRootView.fetchAllFriend(it)
        })
    }

    fun changeCircleSummary(updateCircleMetaInfoReq: UpdateCircleMetaInfoReq) {
        healthyService.changeCircleSummary(updateCircleMetaInfoReq)
            .submit(DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView) {
                mRootView.updateCircleInfoSuccess()
            })
    }
}

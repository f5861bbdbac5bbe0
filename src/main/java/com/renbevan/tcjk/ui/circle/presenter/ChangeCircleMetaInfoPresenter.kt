/*
 * Sends circle name and summary edits through a lazily created HealthyServiceImpl. Each edit is
 * submitted with an empty-result observer tied to the activity, and success calls the view.
 */
package com.renbevan.tcjk.ui.circle.presenter

import android.app.Activity

import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.UpdateCircleMetaInfoReq
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl

class ChangeCircleMetaInfoPresenter(activity: BaseActivity) :
    BaseActivityPresenter<IChangeCircleMetaInfoView>(activity) {

    private val healthyService: HealthyServiceImpl by lazy {
        HealthyServiceImpl()
    }

    /**
     * The service method is named changCircleName.
     */
    fun changeCircleName(updateCircleMetaInfoReq: UpdateCircleMetaInfoReq) {
        healthyService.changCircleName(updateCircleMetaInfoReq).submit(
            DefaultEmptyObserver(mContext as Activity, this.lifecycleProvider, mRootView,
                onSuccess = {
                    mRootView.updateCircleInfoSuccess()
                }))
    }

    /**
     * This reports success through the same updateCircleInfoSuccess as changeCircleName, so the
     * view cannot tell which field changed.
     */
    fun changeCircleSummary(updateCircleMetaInfoReq: UpdateCircleMetaInfoReq) {
        healthyService.changeCircleSummary(updateCircleMetaInfoReq).submit(
            DefaultEmptyObserver(mContext as Activity, this.lifecycleProvider, mRootView,
                onSuccess = {
                    mRootView.updateCircleInfoSuccess()
                }))
    }

}

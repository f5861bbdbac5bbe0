/*
 * Submits the user's completed profile through the healthy service and, on success, passes the
 * returned user data to the view along with the caller's nextPage value unchanged.
 */
package com.renbevan.tcjk.ui.completematerial.presenter

import android.app.Activity
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.CompleteUserInfoVO
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl

/**
 * 描述    完善资料
 */
class DataImprovementPresenter(activity: BaseActivity) : BaseActivityPresenter<IDataImprovementView>(activity) {

    private val healthyService: HealthyServiceImpl by lazy { HealthyServiceImpl() }

    fun completeInfo(completeUserInfoVO: CompleteUserInfoVO, nextPage: Int) {
        // DefaultObserver receives the hosting Activity, lifecycle provider and view, and this
        // lambda handles only the success value.
        healthyService.completeInfo(completeUserInfoVO).submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView) {
            mRootView.updateUserInfo(it, nextPage)
        })
    }
}

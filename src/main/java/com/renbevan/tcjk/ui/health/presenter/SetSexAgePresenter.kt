/*
 * Sends an edited user profile to HealthyServiceImpl and calls successUpdate on the ISetSexAgeView
 * from a DefaultEmptyObserver callback.
 */
package com.renbevan.tcjk.ui.health.presenter

import android.app.Activity
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.EditUserProfile
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl

class SetSexAgePresenter(activity: BaseActivity) : BaseActivityPresenter<ISetSexAgeView>(activity) {

    /**
     * Built on the first updatePersonInfo call and reused by later calls on this presenter.
     */
    private val healthyService by lazy { HealthyServiceImpl() }

    fun updatePersonInfo(editUserProfile: EditUserProfile) {
        healthyService.updateProfileDetail(editUserProfile)
            .submit(DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView) {
                mRootView.successUpdate()
            })
    }

}

/*
 * Sends an edited profile through the healthy service and notifies the view when the update
 * succeeds. Because the observer carries no body, the view receives no response data.
 */
package com.renbevan.tcjk.ui.person.presenter

import android.app.Activity
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.EditUserProfile
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl

class UpdateUserInfoPresenter (activity: BaseActivity) : BaseActivityPresenter<IUpdateUserInfoView>(activity) {

    /**
     * This is built on the first update and reused afterwards.
     */
    private val healthyService by lazy { HealthyServiceImpl() }

    fun updatePersonInfo(editUserProfile: EditUserProfile) {
        // mContext must be an Activity here, or the cast throws.
        submit(
            healthyService.updateProfileDetail(editUserProfile), DefaultEmptyObserver(
                mContext as Activity, lifecycleProvider, mRootView, onSuccess = {
                    mRootView.successUpdate()
                })
        )
    }

}

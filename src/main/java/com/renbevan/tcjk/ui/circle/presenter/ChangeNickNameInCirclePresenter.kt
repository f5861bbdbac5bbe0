/*
 * Sends a circle member's new nickname through the healthy service and, through the observer's
 * callback, tells the circle detail view that the change went through.
 */
package com.renbevan.tcjk.ui.circle.presenter

import android.app.Activity
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.UpdateCircleMemberNameReq
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl

class ChangeNickNameInCirclePresenter(activity: BaseActivity) : BaseActivityPresenter<ICircleDetailView>(activity){

    /**
     * Built on first use, so no service is created until a rename is requested.
     */
    private val healthyService by lazy { HealthyServiceImpl() }

    fun changeNickName(updateCircleMemberNameReq:UpdateCircleMemberNameReq){
        // mContext must be an Activity, or this cast throws ClassCastException.
        healthyService.updateNickNameInCircle(updateCircleMemberNameReq).submit(DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView) {
            mRootView.updateChangeNicknameInCircleSuccess()
        })

    }

}

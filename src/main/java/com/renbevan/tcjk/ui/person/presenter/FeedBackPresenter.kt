/*
 * Sends a UseComplaint to the healthy service's complaintUseFeedback call and hands
 * DefaultEmptyObserver a lambda that calls compliantSuccess on the IFeedBackView. The service is
 * created lazily on first use.
 */
package com.renbevan.tcjk.ui.person.presenter

import android.app.Activity
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.UseComplaint
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl

class FeedBackPresenter(activity: BaseActivity) :BaseActivityPresenter<IFeedBackView>(activity){

    private val healthyService by lazy { HealthyServiceImpl() }
    fun complaintUseComplaint(useComplaint: UseComplaint){
        // mContext must be an Activity here, because the cast throws ClassCastException otherwise.
        // With no onErrorMessage override, errors follow the observer's inherited handling.
        submit(healthyService.complaintUseFeedback(useComplaint), DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView, {

            mRootView.compliantSuccess()

        }))
    }
}

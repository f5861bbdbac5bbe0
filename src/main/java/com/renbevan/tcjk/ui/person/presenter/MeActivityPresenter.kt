/*
 * Loads data for a person screen hosted in an Activity and passes each result to the IMeView held
 * in mRootView. Each public method starts one service request through submit. The request is
 * wrapped in a DefaultObserver whose success lambda forwards the payload to the matching view
 * callback.
 */
package com.renbevan.tcjk.ui.person.presenter

import android.app.Activity

import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.mvplibrary.submit
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl

class MeActivityPresenter(activity: BaseActivity): BaseActivityPresenter<IMeView>(activity) {
    
    /**
     * Created on first use and then reused by all three requests.
     */
    private val healthyService: HealthyServiceImpl by lazy { HealthyServiceImpl() }
  
    fun fetchPersonInfo(id: String) {
        submit(healthyService.fetchFamilyUserInfo(id), DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, {
            mRootView.fetchUserInfo(it)
        }))
    }
    
    fun fetchAllFocusFanNum() {
        submit(healthyService.fetchAllFansFocusNum(), DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, {
            mRootView.fetchAllNumSuccess(it)
        }))
    }

    fun getConsultationTime(){
        submit(healthyService.getConsultationTime(), DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, {
            mRootView.getConsultationTime(it)
        }))
    }
    
}

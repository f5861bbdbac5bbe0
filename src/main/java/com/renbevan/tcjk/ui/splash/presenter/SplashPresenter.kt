/*
 * Splash-screen presenter that passes each request's observable from HealthyRepository to submit,
 * together with a DefaultObserver. The observer's lambda forwards the response to the ISplashView
 * method of the same name. All four requests share one repository, the host activity cast from
 * mContext, lifecycleProvider and mRootView.
 */
package com.renbevan.tcjk.ui.splash.presenter

import android.app.Activity

import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.response.AdvertiseRes
import com.renbevan.provider.data.healthy.response.AdvertizimentRes
import com.renbevan.provider.data.healthy.response.GetVersionRes
import com.renbevan.provider.repository.healthy.HealthyRepository

class SplashPresenter(activity: BaseActivity) : BaseActivityPresenter<ISplashView>(activity) {

    /**
     * Created on first use and then reused by every request.
     */
    private val healthyService by lazy { HealthyRepository() }

    fun getAdByType(advertType: String) {
        submit(healthyService.getAdByType(advertType), object : DefaultObserver<AdvertizimentRes>(mContext as Activity, lifecycleProvider, mRootView,{ mRootView.getAdByType(it) }) {
            // Runs DefaultObserver's own error handling first, then tells the view; this is the
            // only request whose failure reaches the view.
            override fun onErrorMessage(errorMessage: String) {
                super.onErrorMessage(errorMessage)
                mRootView.onErrorMessage()
            }
        })
    }

   /**
    * Calls the same endpoint as getAdByType but routes the result to a different callback, and
    * failures get only the default handling.
    */
   fun getAdByTypeForIsShowShanPin(advertType: String) {
        submit(healthyService.getAdByType(advertType), DefaultObserver(mContext as Activity, lifecycleProvider, mRootView,{ mRootView.getAdByTypeForIsShowShanPin(it) }))
    }

    fun getAdByCode(code: String) {
        submit(healthyService.getAdByCode(code), DefaultObserver(mContext as Activity, lifecycleProvider, mRootView,{ mRootView.getAdByCode(it) }))
    }

    fun getAppVersion(version: String) {
        submit(healthyService.getAppVersion(version),DefaultObserver(mContext as Activity, lifecycleProvider, mRootView,{ mRootView.getAppVersion(it) }))
    }
}

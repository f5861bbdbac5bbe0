/*
 * Activity presenter for an event screen that loads an advert by code, requests a verification
 * code for a phone number and submits a donation request. Advert and donation calls go to a lazily
 * created HealthyRepository. The captcha call goes to a separate, lazily created
 * CommonServiceImpl. Each call reports back through its own IHuoDongActivityView callback.
 */
package com.renbevan.tcjk.ui.love.presenter

import android.app.Activity
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.common.SmsVO
import com.renbevan.provider.data.healthy.request.DonateRequest
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.renbevan.provider.service.impl.CommonServiceImpl

class HuoDongActivityPresenter(activity: BaseActivity) : BaseActivityPresenter<IHuoDongActivityView>(activity) {

    private val healthyService by lazy {
        HealthyRepository()
    }

    private val commonService by lazy {
        CommonServiceImpl()
    }

    /**
     * 获取广告
     */
    fun getAdByCode(code:String){
        healthyService.getAdByCode(code).submit(
            DefaultObserver(mContext as Activity,lifecycleProvider,mRootView){
                mRootView.getAdByCode(it)
            }
        )
    }

    fun getVerifyCode(phone:String){
        // The SmsVO wraps the phone number together with two fixed values. The view is told
        // through getVerifyCodeSuccess, which receives no data.
        val smsVO = SmsVO("ca",phone,8)

        commonService.sendCaptcha(smsVO).submit(
            DefaultEmptyObserver(mContext as Activity,lifecycleProvider,mRootView){
                mRootView.getVerifyCodeSuccess()
            }
        )
    }
    fun applyForDonate(requestObj:DonateRequest){
        healthyService.applyForDonate(requestObj).submit(
            DefaultEmptyObserver(mContext as Activity,lifecycleProvider,mRootView){
                mRootView.applyForDonateSuccess()
            }
        )
    }
}

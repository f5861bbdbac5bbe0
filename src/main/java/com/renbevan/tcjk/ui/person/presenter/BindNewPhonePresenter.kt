/*
 * Handles binding a new phone number from an activity. It sends a captcha to the new number,
 * checks the code the user enters, and saves the updated profile. Each call submits one service
 * request, and its success callback tells the view to go on to the next step, so the view drives
 * the order sendCaptcha, checkCaptcha, updatePersonInfo.
 */
package com.renbevan.tcjk.ui.person.presenter

import android.app.Activity
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.common.SmsVO
import com.renbevan.provider.data.healthy.request.CheckCaptchaReq
import com.renbevan.provider.data.healthy.request.EditUserProfile
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl
import com.renbevan.provider.service.impl.CommonServiceImpl

class BindNewPhonePresenter constructor(activity: BaseActivity) : BaseActivityPresenter<IChangePhoneView>(activity) {
    private val healthyService: HealthyServiceImpl by lazy { HealthyServiceImpl() }
    private val commonService: CommonServiceImpl by lazy { CommonServiceImpl() }

    fun updatePersonInfo(editUserProfile: EditUserProfile) {
        // The cast requires that the presenter's context be the hosting activity; any other
        // context type throws ClassCastException.
        healthyService.updateProfileDetail(editUserProfile).submit(
                DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView, {
                    mRootView.successUpdate()
                })
        )
    }
    /*修改用户信息--发送修改验证码*/
    fun sendCaptcha(phone:String,type:Int){
        commonService.sendCaptcha(SmsVO("ca",phone,4)).submit(
                DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView, {
                    mRootView.updateCaptchaCode()
                })
        )
    }
/*修改用户信息--校验修改验证码*/
fun checkCaptcha(smsCode:String,phone:String,type:Int){
    // Sends the entered code together with the same fixed values that sendCaptcha uses to request
    // it.
    commonService.checkCaptcha(CheckCaptchaReq(smsCode,"ca",phone,4)).submit(
            DefaultObserver(mContext as Activity, lifecycleProvider, mRootView, {
                // Unlike the empty observers in this class, DefaultObserver receives a result, but
                // the callback ignores it and only moves the view forward.
                mRootView.updateUserInfo()
            })
    )
    }
}

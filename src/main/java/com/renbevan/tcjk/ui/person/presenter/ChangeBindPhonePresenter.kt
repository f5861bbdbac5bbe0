/*
 * Fragment-side presenter for changing the bound phone. It requests a modification code, verifies
 * it, and saves the profile, signalling the view after each success. Profile saving goes through
 * the healthy service, while both code requests go through mRespository and each is built from a
 * ModifyUserSendCodeReq.
 */
package com.renbevan.tcjk.ui.person.presenter

import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseFragmentPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.ui.fragment.BaseFragment
import com.renbevan.provider.data.healthy.request.EditUserProfile
import com.renbevan.provider.data.healthy.request.ModifyUserSendCodeReq
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl

class ChangeBindPhonePresenter constructor(fragment: BaseFragment) : BaseFragmentPresenter<IChangePhoneView>(fragment) {
    private val healthyService: HealthyServiceImpl by lazy { HealthyServiceImpl() }

    fun updatePersonInfo(editUserProfile: EditUserProfile) {
        healthyService.updateProfileDetail(editUserProfile).submit(
                DefaultEmptyObserver(mContext, lifecycleProvider, mRootView, {
                    mRootView.successUpdate()
                })
        )
    }
    /*修改用户信息--发送修改验证码*/
    fun sendCaptcha(phone:String,type:Int){
       // Only the phone and type are sent when the code is requested.
       mRespository.modifyUserSendCode(ModifyUserSendCodeReq(phone,type)).submit(
                DefaultEmptyObserver(mContext, lifecycleProvider, mRootView, {
                    mRootView.updateCaptchaCode()
                })
        )
    }
/*修改用户信息--校验修改验证码*/
fun checkCaptcha(smsCode:String,phone:String,type:Int){
       // The same request type is reused for verification, with the entered SMS code added as its
       // third argument.
       mRespository.modifyUserCheckCode(ModifyUserSendCodeReq(phone,type,smsCode)).submit(
            DefaultEmptyObserver(mContext, lifecycleProvider, mRootView, {
                mRootView.updateUserInfo()
            })
    )
    }
}

/*
 * Sends and verifies verification codes for an ICaptchaView, and turns each successful request
 * into the matching view callback. Each request is submitted with a DefaultEmptyObserver built
 * from the presenter's context, lifecycle provider and view. Its success lambda calls
 * sendCaptchaSuccess or checkCaptchaSuccess.
 */
package com.renbevan.tcjk.ui.setting.presenter

import com.renbevan.mvplibrary.presenter.BaseFragmentPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.fragment.BaseFragment
import com.renbevan.provider.data.healthy.request.CaptchaReq
import com.renbevan.provider.data.healthy.request.ModifyUserSendCodeReq
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl

class CaptchaPresenter constructor(fragment: BaseFragment) : BaseFragmentPresenter<ICaptchaView>(fragment) {

    /**
     * Created on first use. Only the CaptchaReq overload of sendCaptcha needs it.
     */
    private val healthyService by lazy { HealthyServiceImpl() }

    /**
     * 发送验证码
     */
    fun sendCaptcha(captchaReq: CaptchaReq) {
        healthyService.sendCaptcha(captchaReq).submit(DefaultEmptyObserver(mContext, lifecycleProvider, mRootView
        ) { mRootView.sendCaptchaSuccess() })
    }

    /**
     * 校验验证码
     *
     * @param type 发送验证码类型
     */
    fun checkCaptcha(code: String, phone: String, type: Int) {
        // Builds a ModifyUserSendCodeReq that carries the phone, the type and the entered code.
        mRespository.modifyUserCheckCode(ModifyUserSendCodeReq(phone, type, code)).submit(DefaultEmptyObserver(mContext, lifecycleProvider, mRootView
        ) { mRootView.checkCaptchaSuccess() })
    }

    /**
     * 发送验证码
     *
     * @param type 发送验证码类型
     */
    fun sendCaptcha(phone: String, type: Int) {
        // The fragment calls this overload. Its request carries the phone and type without a code.
        mRespository.modifyUserSendCode(ModifyUserSendCodeReq(phone, type)).submit(DefaultEmptyObserver(mContext, lifecycleProvider, mRootView
        ) { mRootView.sendCaptchaSuccess() })
    }
}

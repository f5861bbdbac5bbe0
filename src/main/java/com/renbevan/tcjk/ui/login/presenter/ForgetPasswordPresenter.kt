/*
 * Runs the password-reset requests for a fragment. Each method passes a healthy-service call to
 * submit, along with an observer built from the presenter's context, lifecycle provider and root
 * view. The observer's callback then reports the result to the IForgetPasswordView.
 */
package com.renbevan.tcjk.ui.login.presenter

import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseFragmentPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.fragment.BaseFragment
import com.renbevan.provider.data.healthy.request.CheckCaptchaReq
import com.renbevan.provider.data.healthy.request.ForgetPasswordReq
import com.renbevan.provider.data.healthy.request.SmsVO
import com.renbevan.provider.data.healthy.response.CheckCaptchaRes
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl
import com.renbevan.tcjk.R
import com.renbevan.toast.ToastUtils

class ForgetPasswordPresenter(fragment: BaseFragment): BaseFragmentPresenter<IForgetPasswordView>(fragment) {

    /**
     * Created on first use, then reused for every request this presenter makes.
     */
    private val healthyService by lazy { HealthyServiceImpl() }

    fun sendCaptcha(smsVO: SmsVO) {
        submit(healthyService.sendCaptcha(smsVO),
            DefaultEmptyObserver(mContext,lifecycleProvider,mRootView){
                ToastUtils.show(R.string.captcha_send_success)
                mRootView.sendCaptchaSuccess()
            }
        )
    }

    /**
     * phoneNum is not sent to the service; it is only handed back to the view together with the
     * CheckCaptchaRes.
     */
    fun checkCaptcha(phoneNum:String, checkSmsVO: CheckCaptchaReq) {
        submit(healthyService.checkCaptcha(checkSmsVO),
            DefaultObserver<CheckCaptchaRes>(mContext,lifecycleProvider,mRootView){
                mRootView.checkCaptcha(phoneNum, it)
            }
        )
    }


    fun forgetPwd(request:ForgetPasswordReq) {
        submit(healthyService.forgetPwd(request),
            DefaultEmptyObserver(mContext,lifecycleProvider,mRootView){
                // Only request.validType, which may be null, is passed back to the view.
                mRootView.forgetPwd(request.validType)
            }
        )
    }

}

/*
 * Handles captcha, password, WeChat and combined login requests for ICaptchaView. Each method
 * submits a HealthyServiceImpl call together with an observer, and that observer turns the reply
 * into view callbacks. A successful login ends in updateUserInfo. A reply with code 603 asks the
 * view to bind a phone. Other failure codes end in loginFail, with the arguments differing per
 * method. The methods share nothing except the lazily built service.
 */
package com.renbevan.tcjk.ui.login.presenter

import com.renbevan.basemodule.basedata.LoginResponse
import com.renbevan.basemodule.basedata.PeopleInfoEntity
import com.renbevan.mvplibrary.presenter.BaseFragmentPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.fragment.BaseFragment
import com.renbevan.provider.data.healthy.request.LoginReq
import com.renbevan.provider.data.healthy.request.LoginRequest
import com.renbevan.provider.data.healthy.request.SmsVO
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl
import com.renbevan.tcjk.R
import com.renbevan.toast.ToastUtils

class CaptchaLoginPresenter(fragment: BaseFragment) : BaseFragmentPresenter<ICaptchaView>(fragment) {

    /**
     * Built on first use and then reused by every request this presenter makes.
     */
    private val healthyService: HealthyServiceImpl by lazy {
        HealthyServiceImpl()
    }

    fun sendCaptcha(smsVO: SmsVO) {
        // When the subscription is disposed, the view is told to stop its countdown through
        // cancelFinish.
        submit(healthyService.sendCaptcha(smsVO)
                .doOnDispose { mRootView.cancelFinish() }
                , DefaultEmptyObserver(mContext, lifecycleProvider, mRootView, {
            ToastUtils.show(R.string.captcha_send_success)
            mRootView.sendCaptchaSuccess()
        }))
    }

    fun loginWithPassword(loginReq: LoginReq) {
        submit(healthyService.login(loginReq),
               object : DefaultObserver<PeopleInfoEntity>(mContext,
                                                          lifecycleProvider,
                                                          mRootView,
                                                          onSuccess = {
           mRootView.updateUserInfo(it)
       }) {
           // The base handling runs first. Code 412 is then reported as error = 2, and every other
           // code as a default failure.
           override fun onOtherCode(code: Int,
                                    data: PeopleInfoEntity?) {
               super.onOtherCode(code, data)
               if (code == 412) {
                   mRootView.loginFail(error = 2)
               } else {
                   mRootView.loginFail()
               }
           }
            })
    }

    fun loginWithWechat(loginReq: LoginReq) {
        submit(healthyService.login(loginReq),
               object : DefaultObserver<PeopleInfoEntity>(mContext,
                                                          lifecycleProvider,
                                                          mRootView,
                                                          onSuccess = {
                  mRootView.updateUserInfo(it, isWX = true)
              }) {
            // super is not called here, so a 603 reply or a failure is handled only by this
            // override. Every non-603 code is reported as a WeChat failure with error = 2.
            override fun onOtherCode(code: Int, reason: PeopleInfoEntity?) {
                // 603: no phone number is bound to this account yet
                if (code == 603) {
                    mRootView.bindPhone(loginReq.openId)
                } else {

                    mRootView.loginFail(isWX = true, error = 2)
                }
            }
        })
    }

    fun login(request: LoginRequest){
        submit(healthyService.login(request),
                object : DefaultObserver<LoginResponse>(mContext, lifecycleProvider, mRootView, onSuccess = {
                    if(request.type == "0" || request.type == "1" || request.type == "2"){
                        it.metaData?.token = it.token
                    }
                    if(request.type == "3"){
                        mRootView.sendCaptchaSuccess()
                    } else {
                        // For any other type, the view gets the user only if metaData is non-null.
                        // A null metaData leaves the view unchanged.
                        it.metaData?.let { it1 -> mRootView.updateUserInfo(it1) }
                    }
                }) {
                    override fun onOtherCode(code: Int, data: LoginResponse?) {
                        // 603: no phone number is bound to this account yet
                        if (code == 603) {
                            // openId must be non-null for a 603 reply, or this throws; other codes
                            // get the base handling and are reported as a plain failure.
                            mRootView.bindPhone(request.openId!!)
                        } else {
                            super.onOtherCode(code, data)
                            mRootView.loginFail()
                        }
                    }
                })
    }
}

/*
 * Presenter that links the IWechatBindView screen to HealthyServiceImpl for three flows: sending a
 * captcha, binding a phone number and logging in. Each method submits the service's Observable
 * with a DefaultObserver (or DefaultEmptyObserver) built from the fragment's context, lifecycle
 * provider and view, and on success reports back to mRootView. One lazily created service instance
 * is shared by all three calls.
 */
package com.renbevan.tcjk.ui.login.presenter

import com.renbevan.basemodule.basedata.LoginResponse
import com.renbevan.basemodule.basedata.PeopleInfoEntity
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseFragmentPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.fragment.BaseFragment
import com.renbevan.provider.data.common.BindPh
import com.renbevan.provider.data.common.EmptyResp
import com.renbevan.provider.data.healthy.request.LoginRequest
import com.renbevan.provider.data.healthy.request.SmsVO
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl
import com.renbevan.tcjk.R
import com.renbevan.toast.ToastUtils

import io.reactivex.Observable

class WechatBindPresenter (fragment: BaseFragment): BaseFragmentPresenter<IWechatBindView>(fragment) {

    private val healthyService: HealthyServiceImpl by lazy { HealthyServiceImpl() }

    fun sendCaptcha(smsVO: SmsVO){
        // If the subscription is disposed before it finishes, the view is told to cancel its
        // captcha state.
        val observable: Observable<EmptyResp> = healthyService.sendCaptcha(smsVO).doOnDispose { mRootView.cancelSendCaptcha() }
        observable.submit(DefaultEmptyObserver(mContext, lifecycleProvider, mRootView, onSuccess = {
            ToastUtils.show(R.string.captcha_send_success)
            mRootView.sendCaptchaSuccess()
        }))
    }

    fun bindPhone(bindPh: BindPh){
        healthyService.bindphone(bindPh).submit(DefaultObserver<PeopleInfoEntity>(mContext, lifecycleProvider, mRootView, onSuccess = {
            mRootView.updateUserInfo(it)
        }))
    }


    fun login(request: LoginRequest){
        healthyService.login(request).submit(object : DefaultObserver<LoginResponse>(mContext, lifecycleProvider, mRootView, onSuccess = {
            when (request.type) {
                "0",
                "1",
                "2",
                "5" -> {
                    // The token is copied onto metaData so that the user info given to the view
                    // carries it; when metaData is null the safe call skips the copy.
                    it.metaData?.token = it.token
                    if (it.metaData != null) {
                        // The !! relies on metaData staying unchanged between the null check and
                        // this read.
                        mRootView.updateUserInfo(it.metaData!!)
                    }
                }
                "6" -> {
                    mRootView.sendCaptchaSuccess()
                }
            }
        }) {
            // Non-success result codes are passed on to DefaultObserver's handling.
            override fun onOtherCode(code: Int, data: LoginResponse?) {
                super.onOtherCode(code, data)
            }

        })
    }
}

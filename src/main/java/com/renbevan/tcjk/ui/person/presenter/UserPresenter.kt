/*
 * Presenter for user account actions: it fetches a protocol by id, logs in, resets a password and
 * signs out through EaseMobClient. Each network call is passed to submit with an observer bound to
 * the activity lifecycle, and successful results are handed to the UserView. login and logoutEase
 * share logoutDisposable: login cancels any logout subscription that logoutEase still holds.
 */
package com.renbevan.tcjk.ui.person.presenter

import android.app.Activity
import android.content.Context

import com.renbevan.basemodule.basedata.LoginResponse
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.rx.ServiceCodeEnum
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.ForgetPasswordReq
import com.renbevan.provider.data.healthy.request.LoginRequest
import com.renbevan.provider.data.healthy.response.ServiceProtocolRes
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl
import com.renbevan.provider.utils.Logger
import com.renbevan.tcjk.EaseMobClient

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class UserPresenter(activity: BaseActivity) : BaseActivityPresenter<UserView>(activity) {

    /**
     * Created on first use, then reused by every request this presenter makes.
     */
    private val healthyService by lazy { HealthyServiceImpl() }

    /**
     * Set only by logoutEase. login reads it to cancel a logout that is still subscribed.
     */
    private var logoutDisposable:Disposable?=null

    fun getCommontProtocol(agreementId: String){

        // The response goes straight to the view. The empty object body adds no handling beyond
        // DefaultObserver's own.
        submit(healthyService.getCommontProtocol(agreementId),object :DefaultObserver<ServiceProtocolRes>(mContext as Activity,lifecycleProvider,mRootView,{
            mRootView.getCommontProtocol(it)
        }){

        })

    }

    fun login(request: LoginRequest) {
        // If a logout chain is still live, it is disposed before the new login request is sent, so
        // its callbacks no longer reach this presenter.
        logoutDisposable?.run {
            if (!isDisposed) {
                dispose()
            }
        }
        submit(healthyService.login(request), object : DefaultObserver<LoginResponse>(mContext as Activity, lifecycleProvider, mRootView, {
            if (request.type == "0" || request.type == "1"
                || request.type == "2" || request.type == "5"
                || request.type == "7"
            ) {
                // For these types, the top-level token is copied into metaData. If metaData is
                // null, the safe call skips the copy.
                it.metaData?.token = it.token
            }
            // Types "3" and "6" only report that a captcha was sent. User info is not updated for
            // them.
            if (request.type == "3" || request.type == "6") {
                mRootView.sendCaptchaSuccess()
            } else {
                // When metaData is null, success produces no view callback.
                if (it.metaData != null) {
                    if (request.type == "2") {//微信登录
                        mRootView.updateUserInfo(it.metaData!!, true)
                    } else {
                        mRootView.updateUserInfo(it.metaData!!)
                    }
                }
            }
        }) {
            // Non-success codes come here. Only CODE_PHONE_NOT_FOUND leads to bindPhone; every
            // other code calls loginFail.
            override fun onOtherCode(code: Int, data: LoginResponse?) {
                if (code != ServiceCodeEnum.CODE_PHONE_NOT_FOUND) {//非未绑定手机号
                    if (request.type == "2") {//微信登录
                        mRootView.loginFail(true, 2)
                    } else {
                        mRootView.loginFail()
                    }

                } else {//未绑定手机号
                    // Throws if openId is null.
                    mRootView.bindPhone(request.openId!!)
                }
            }
        })
    }

    fun forgetPwd(request: ForgetPasswordReq) {
        // On success, the request's own validType is passed back to the view.
        submit(healthyService.forgetPwd(request), object : DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView, {
            mRootView.forgetPwd(request.validType)
        }) {

        })
    }


    /**
     * 退出环信登录，失败时重试，最多尝试三次
     */
    fun logoutEase(context:Context){
        // Up to three logout attempts are made, stopping at the first that returns 0. The third
        // attempt's result is only logged. On io this runs off the main thread.
        logoutDisposable = Observable.create<Int> {
            //1
            var ret = EaseMobClient.logout(context)
            Logger.d("UserPresenter" ,"logoutEase ret=$ret")
            if (ret == 0) {
                it.onNext(ret)
            }else {

                //2
                ret = EaseMobClient.logout(context )
                Logger.d("UserPresenter" ,"logoutEase ret=$ret")
                if (ret == 0) {
                    it.onNext(ret)
                } else {
                    Logger.d("UserPresenter" ,"logoutEase ret=${EaseMobClient.logout(context=context)}")
                }
            }
            // 0 is emitted whatever the attempts returned.
            it.onNext(0)
        }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(lifecycleProvider.bindToLifecycle())
                .subscribe(
                        {},
                        {
                        }
                )
    }


}

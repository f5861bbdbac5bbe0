/*
 * Handles login for a fragment-based view. Each method passes a request to the service's login
 * call through submit and a DefaultObserver. A successful login reaches updateUserInfo on the
 * view. Other result codes go to onOtherCode, where each method maps them to either loginFail or
 * bindPhone.
 */
package com.renbevan.tcjk.ui.login.presenter

import com.renbevan.basemodule.basedata.LoginResponse
import com.renbevan.basemodule.basedata.PeopleInfoEntity
import com.renbevan.mvplibrary.presenter.BaseFragmentPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.fragment.BaseFragment
import com.renbevan.provider.data.healthy.request.LoginReq
import com.renbevan.provider.data.healthy.request.LoginRequest
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl

class PasswordLoginPresenter(fragment: BaseFragment) : BaseFragmentPresenter<ILoginView>(fragment) {


    /**
     * This is lazy, so the service is built on the first login call and then shared by all three
     * methods.
     */
    private val healthyService: HealthyServiceImpl by lazy {
        HealthyServiceImpl()
    }

    fun loginWithPassword(loginReq: LoginReq) {
        submit(healthyService.login(loginReq),
                object : DefaultObserver<PeopleInfoEntity>(mContext,lifecycleProvider, mRootView,onSuccess = {
                    mRootView.updateUserInfo(it)
                }) {
                    override fun onOtherCode(code: Int, data: PeopleInfoEntity?) {
                        // The base handling runs first. Code 602 then maps to loginFail with error
                        // 3, and every other code maps to the default loginFail.
                        super.onOtherCode(code, data)
                        if (code == 602){
                            mRootView.loginFail(error = 3)
                        }else{
                            mRootView.loginFail()
                        }
                    }
                })
    }

    fun loginWithWechat(loginReq: LoginReq) {
        submit(healthyService.login(loginReq),
                object : DefaultObserver<PeopleInfoEntity>(mContext,lifecycleProvider, mRootView,onSuccess = {
                    mRootView.updateUserInfo(it,true)
                }) {
                    // This override skips super. Code 603 sends the view to phone binding with the
                    // request's openId, and any other code reports a WeChat failure with error 2.
                    override fun onOtherCode(code: Int, reason: PeopleInfoEntity?) {
                        if (code == 603) {//未绑定手机号
                            mRootView.bindPhone(loginReq.openId)
                        } else {
                            mRootView.loginFail(isWX = true,error = 2)
                        }
                    }
                })
    }

    fun login(request: LoginRequest) {
        submit(healthyService.login(request),
            object : DefaultObserver<LoginResponse>(mContext, lifecycleProvider, mRootView, onSuccess = {
                if (request.type == "0"
                        || request.type == "1"
                        || request.type == "2") {
                    // For types "0", "1" and "2", the top-level token is copied into metaData
                    // before the view gets it. The view is called only when metaData is non-null.
                    it.metaData?.token = it.token
                }
                it?.metaData?.let {
                    mRootView.updateUserInfo(it)
                }
            }) {
                override fun onOtherCode(code: Int, data: LoginResponse?) {
                    if (code == 603) {
                        // The !! means openId must be set for a 603 reply. Other codes make no
                        // view call here.
                        mRootView.bindPhone(request.openId!!)
                    }
                }
            })
    }
}

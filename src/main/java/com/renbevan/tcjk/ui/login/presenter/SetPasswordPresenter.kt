/*
 * Submits a forgotten-password request with an observer that expects no response body. On success,
 * it passes the validType taken from the original request back to the view.
 */
package com.renbevan.tcjk.ui.login.presenter

import com.renbevan.mvplibrary.presenter.BaseFragmentPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.fragment.BaseFragment
import com.renbevan.provider.data.healthy.request.ForgetPasswordReq
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl

class SetPasswordPresenter(fragment: BaseFragment) : BaseFragmentPresenter<ISetPasswordView>(fragment) {

    private val healthyService: HealthyServiceImpl by lazy {
        HealthyServiceImpl()
    }

    fun forgetPwd(request: ForgetPasswordReq) {
        submit(healthyService.forgetPwd(request),
                DefaultEmptyObserver(mContext, lifecycleProvider, mRootView, onSuccess =  {
                    mRootView.forgetPwd(request.validType)
                }))
    }
}

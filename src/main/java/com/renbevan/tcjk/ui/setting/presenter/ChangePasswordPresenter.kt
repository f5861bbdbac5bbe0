/*
 * Resets the password and logs the user out for an IChangePasswordView, using a different lazily
 * created service for each. Both requests are submitted with a DefaultEmptyObserver tied to the
 * presenter's context, lifecycle provider and view. Its success lambda calls
 * onChangePasswordSuccess or logoutSuccess.
 */
package com.renbevan.tcjk.ui.setting.presenter

import com.renbevan.mvplibrary.presenter.BaseFragmentPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.fragment.BaseFragment
import com.renbevan.network.retrofit.entity.request.PasswordVO
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl
import com.renbevan.provider.service.impl.CommonServiceImpl

class ChangePasswordPresenter constructor(fragment: BaseFragment) : BaseFragmentPresenter<IChangePasswordView>(fragment) {

    private val healthyService by lazy { HealthyServiceImpl() }
    /**
     * Built only when logout first runs, just as healthyService is built only when setNewPassword
     * first runs.
     */
    private val commonService by lazy { CommonServiceImpl() }

    /**
     * 设置新密码
     */
    fun setNewPassword(passwordVO: PasswordVO) {
        healthyService.resetPwd(passwordVO).submit(DefaultEmptyObserver(mContext, lifecycleProvider, mRootView
        ) { mRootView.onChangePasswordSuccess() })
    }

    fun logout() {
        commonService.logout().submit(DefaultEmptyObserver(mContext, lifecycleProvider, mRootView
        ) { mRootView.logoutSuccess() })
    }
}

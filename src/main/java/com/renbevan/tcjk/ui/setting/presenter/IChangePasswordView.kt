/*
 * Callbacks that ChangePasswordPresenter invokes after a logout or password reset succeeds.
 */
package com.renbevan.tcjk.ui.setting.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView

interface IChangePasswordView : BaseView {

    fun logoutSuccess()

    fun onChangePasswordSuccess()
}

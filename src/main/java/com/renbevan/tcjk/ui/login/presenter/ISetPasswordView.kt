/*
 * setPasswordSuccess must be implemented; forgetPwd has an empty default body.
 */
package com.renbevan.tcjk.ui.login.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView

interface ISetPasswordView: BaseView {

    fun setPasswordSuccess()

    fun forgetPwd(validType:String?){}
}

/*
 * Receives ForgetPasswordPresenter's results; every callback has an empty default body, so
 * implementers override only those they need.
 */
package com.renbevan.tcjk.ui.login.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.CheckCaptchaRes

interface IForgetPasswordView: BaseView {

    fun sendCaptchaSuccess(){}

    fun checkCaptcha(phoneNum:String,checkCaptchaVO: CheckCaptchaRes){}

    fun forgetPwd(validType:String?){}

}

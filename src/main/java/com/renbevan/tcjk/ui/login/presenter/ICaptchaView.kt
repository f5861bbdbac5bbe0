/*
 * Declares the callbacks a presenter may invoke on a captcha screen's view; none has a default
 * body, so implementers must override all five.
 */
package com.renbevan.tcjk.ui.login.presenter

import com.renbevan.basemodule.basedata.PeopleInfoEntity
import com.renbevan.mvplibrary.presenter.view.BaseView

interface ICaptchaView: BaseView {
    fun updateUserInfo(peopleInfoEntity: PeopleInfoEntity, isWX: Boolean = false)

    fun loginFail(isWX: Boolean = false, error: Int = 0)

    fun sendCaptchaSuccess()

    fun bindPhone(openId: String)

    fun cancelFinish()
}

/*
 * Callbacks that CaptchaPresenter invokes after sending or checking a code succeeds.
 */
package com.renbevan.tcjk.ui.setting.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView

interface ICaptchaView : BaseView {

    fun sendCaptchaSuccess()

    fun checkCaptchaSuccess()
}

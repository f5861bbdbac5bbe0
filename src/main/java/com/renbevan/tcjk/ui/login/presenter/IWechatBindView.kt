package com.renbevan.tcjk.ui.login.presenter

import com.renbevan.basemodule.basedata.PeopleInfoEntity
import com.renbevan.mvplibrary.presenter.view.BaseView

interface IWechatBindView: BaseView {
    fun sendCaptchaSuccess()

    fun cancelSendCaptcha()

    /**
     * Unlike the other views, this takes no isWX flag.
     */
    fun updateUserInfo(peopleInfoEntity: PeopleInfoEntity)
}

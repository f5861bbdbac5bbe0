/*
 * Callbacks for a login view; loginFail defaults isWX to false and error to 0, so a bare
 * loginFail() call is valid.
 */
package com.renbevan.tcjk.ui.login.presenter

import com.renbevan.basemodule.basedata.PeopleInfoEntity
import com.renbevan.mvplibrary.presenter.view.BaseView

interface ILoginView: BaseView {
    /**
     * isWX marks a WeChat login.
     */
    fun updateUserInfo(peopleInfoEntity: PeopleInfoEntity, isWX: Boolean = false)

    fun loginFail(isWX: Boolean = false, error: Int = 0)

    fun bindPhone(openId: String)
}

/*
 * Callbacks for the authentication screen; both have empty default bodies, so an implementer
 * overrides only the ones it needs.
 */
package com.renbevan.tcjk.ui.authentication.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.AuthenticationRes
import com.renbevan.provider.data.profit.response.UserIdenAuthenInfo

interface IAuthView : BaseView{
    fun authentication(userIdenAuthenInfo: UserIdenAuthenInfo?){}

    fun commitAuth(code: Int = 0, info: AuthenticationRes?) {}
}

/*
 * Callbacks for registration results; all three have empty default bodies, so an implementer
 * overrides only those its screen handles and others are ignored.
 */
package com.renbevan.tcjk.ui.login.presenter

import com.renbevan.basemodule.basedata.PeopleInfoEntity
import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.request.RegisterReq
import com.renbevan.provider.data.healthy.response.RegisterRoleRes

interface IRegisterView: BaseView {


    fun getUserInfo(res: RegisterReq){}

    fun registerCompleteInfo(res: PeopleInfoEntity){}

    fun getRegisterRoleData(res: List<RegisterRoleRes>) {}

}

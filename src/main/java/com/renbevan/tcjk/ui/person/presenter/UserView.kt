/*
 * Callbacks the user presenters send results to. forgetPwd has an empty default body, so
 * implementers may skip it.
 */
package com.renbevan.tcjk.ui.person.presenter

import com.renbevan.basemodule.basedata.PeopleInfoEntity

interface UserView: UserCentreView {


    fun loginFail(isWX:Boolean = false,error:Int = 0)

    fun cancelFinish()

    fun updateUserInfo(peopleInfoEntity: PeopleInfoEntity,isWX:Boolean = false)

    fun bindPhone(openId: String)

    fun forgetPwd(validType:String?){}

    fun sendCaptchaSuccess()

}

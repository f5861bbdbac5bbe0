/*
 * Lists the callbacks a presenter can make on the add-family-member screen, covering captcha
 * sending, invites, phone binding, role choices and user lookup by phone number. Every method has
 * an empty default body, so a view overrides only the results it shows. Some results come in
 * pairs, such as getUserByTel with getUserByTelNull, and updataFamilyInvite with
 * updataFamilyInviteError.
 */
package com.renbevan.tcjk.ui.family.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.FamilyGetUserByTelRes
import com.renbevan.provider.data.healthy.response.FamilyMemberRoleResNew
import com.renbevan.provider.data.healthy.response.FamilyMemberShipItem
import com.renbevan.provider.data.healthy.response.RegisterRoleRes

interface IAddFamilyMemberView : BaseView {

    fun sendCaptchaSuccess() {}
    fun cancelSendCaptcha() {}
    fun updataFamilyInvite(it: Int) {}
    fun updataBindPhone() {}
    fun getFamilyGuardian(it: String) {}
    fun successChangeName(id: Long) {}
    fun successRemind() {}
    fun updataInviteRoles(roles: ArrayList<Int>) {}
    fun familySendInviteInfo(){}
    fun familySendSms(){}
    fun updataFamilyInviteError(msg:String){}
    /**
     * The list is nullable, so an implementation must handle a missing list as well as an empty
     * one.
     */
    fun fetchAllFamilyMember(list:ArrayList<FamilyMemberShipItem>?){}
    fun addFamilyMember(id: Long){}
    fun getFamilyMemberRoleNew(res: FamilyMemberRoleResNew){}
    fun getIsExist(it:Boolean){}
    fun getAddFamilyWifeRoleData(res:List<RegisterRoleRes>){}
    fun getAddFamilyHusbandRoleData(res:List<RegisterRoleRes>){}
    fun getUserByTel(it: FamilyGetUserByTelRes){}
    /**
     * Called instead of getUserByTel when the lookup gives no user, so it takes no argument.
     */
    fun getUserByTelNull(){}
}

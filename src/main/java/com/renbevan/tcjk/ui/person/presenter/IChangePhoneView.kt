/*
 * Extends IUpdateUserInfoView with two more callbacks that every implementer must provide.
 */
package com.renbevan.tcjk.ui.person.presenter

interface IChangePhoneView: IUpdateUserInfoView {
    fun updateUserInfo()
    fun updateCaptchaCode()
}

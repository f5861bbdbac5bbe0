/*
 * Callback contract that delivers a family member list; its empty default makes overriding
 * optional.
 */
package com.renbevan.tcjk.ui.device.view

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.FamilyMemberShipItem

interface ISelectSaveMemberView: BaseView {
    fun updataUserList(list: ArrayList<FamilyMemberShipItem>) {}
}

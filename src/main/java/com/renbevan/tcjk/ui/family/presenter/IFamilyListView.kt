/*
 * Lists the callbacks FamilyListPresenter makes on the family list screen. Each has an empty
 * default body, so a view overrides only what it shows.
 */
package com.renbevan.tcjk.ui.family.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.FamilyItem
import com.renbevan.provider.data.healthy.response.ChestInfoRes
import com.renbevan.provider.data.healthy.response.FamilyInviteRecordRes
import com.renbevan.provider.data.healthy.response.FamilyMemberShipItem
import com.renbevan.provider.data.partner.response.DataListRes

interface IFamilyListView : BaseView {

    fun updateFamilyItem(familyItems: ArrayList<FamilyItem>) {}
    /**
     * Nullable, unlike the list in updateFamilyItem.
     */
    fun updateFamilyItemList(list: ArrayList<FamilyMemberShipItem>?) {}
    fun getChestInfoByFamily(res: ChestInfoRes) {}
    /**
     * Called in place of getChestInfoByFamily when the reply has no data.
     */
    fun getChestInfoByFamilyNull() {}
    fun updateFamilyInviteRecord(list: DataListRes<FamilyInviteRecordRes>) {}
    fun updataDeleteInvite(){}
    fun updataWithdrawInvite(){}
    fun updataWithdrawInviteFail(){}
}

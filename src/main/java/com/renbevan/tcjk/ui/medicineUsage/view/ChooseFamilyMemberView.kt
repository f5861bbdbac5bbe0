/*
 * Declares a view contract with one method that receives a list of family members; its body is
 * empty by default, so implementers may skip it.
 */
package com.renbevan.tcjk.ui.medicineUsage.view

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.FamilyMemberShipItem

interface ChooseFamilyMemberView: BaseView {
    /**
     * The list parameter is nullable, so an override must handle null as well as an empty list.
     */
    fun updateFamilyItemList(list: ArrayList<FamilyMemberShipItem>?){

    }
}

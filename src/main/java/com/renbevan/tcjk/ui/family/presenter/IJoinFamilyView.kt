/*
 * Lists callbacks for joining a family, refusing an invite and showing invite details, each with
 * an empty default body.
 */
package com.renbevan.tcjk.ui.family.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.FamilyInviteDetailRes

interface IJoinFamilyView : BaseView {

    fun updataJoinFamily(result: Boolean, msg: String) {}
    fun updataRefuseInvite() {}
    fun updataInviteDetail(detail: FamilyInviteDetailRes) {}

}

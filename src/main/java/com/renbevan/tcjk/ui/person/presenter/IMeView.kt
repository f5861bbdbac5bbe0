/*
 * Callbacks a personal profile screen receives as each result arrives. Only fetchUserInfo and
 * fetchAllNumSuccess are abstract. Every other member has an empty default body, so an implementer
 * overrides just the results it displays.
 */
package com.renbevan.tcjk.ui.person.presenter

import com.renbevan.basemodule.basedata.SmartDeviceInfo
import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.request.UserFansOrFacusNumEntity
import com.renbevan.provider.data.healthy.response.AnchorStateRes
import com.renbevan.provider.data.healthy.response.ConpouConfigRes
import com.renbevan.provider.data.healthy.response.PersonDetailInfoRes
import com.renbevan.provider.data.healthy.response.PersonalItemRes
import com.renbevan.provider.data.healthy.response.RedPoint
import com.renbevan.provider.data.healthy.response.VipDurationRes

interface IMeView : BaseView {
    /**
     * Both the profile and the counts arrive as nullable values, so implementations must handle
     * null.
     */
    fun fetchUserInfo(personDetailInfoRes: PersonDetailInfoRes?)
    fun fetchAllNumSuccess(it: UserFansOrFacusNumEntity?)

    fun updataBindDeviceList(list: ArrayList<SmartDeviceInfo>) {

    }

    fun getCardTimes(res: Int) {

    }

    fun getConsultationTime(info: VipDurationRes) {
    }

    fun getPersonalConfig(data: PersonalItemRes){
    }
    fun getAnchorByUserId(data: AnchorStateRes){
    }
    /**
     * redPoint and, below it, isAuthen also take nullable arguments that overrides must accept.
     */
    fun redPoint(redPoint: RedPoint?){

    }
    fun updataCouponConfig(config: ConpouConfigRes){}
    fun isAuthen(data : Boolean?){

    }
    fun updataCouponNum(num: String){}



}

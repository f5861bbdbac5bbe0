/*
 * Declares the callbacks a presenter uses to hand loaded data back to its screen, and extends
 * BaseView. Only fetchUserInfo must be implemented. Every other method has an empty default body,
 * so a screen overrides just the results it shows and the rest are silently ignored.
 */
package com.renbevan.tcjk.ui.person.presenter

import com.renbevan.basemodule.basedata.SmartDeviceInfo
import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.request.ExpertQualificateDetailRes
import com.renbevan.provider.data.healthy.request.LiveStreamingEntity
import com.renbevan.provider.data.healthy.response.JPushMessageHintRes
import com.renbevan.provider.data.healthy.response.MedicineDosageEntity
import com.renbevan.provider.data.healthy.response.MedicineUsageNoticeWithPlan2
import com.renbevan.provider.data.healthy.response.PersonDetailInfoRes
import com.renbevan.provider.data.healthy.response.ServiceProtocolRes
import com.renbevan.provider.data.healthy.response.VipDurationRes

import java.util.ArrayList

interface MainView: BaseView {

    /**
     * Abstract, so every implementer has to handle the user detail result.
     */
    fun fetchUserInfo(personDetailInfoRes : PersonDetailInfoRes)

    fun updataBindDeviceList(list : ArrayList<SmartDeviceInfo>) {}

    fun getCommontProtocol(info: ServiceProtocolRes) {}

    fun getConsultationTime(info: VipDurationRes) {}

    fun getAllDisturbMsgId(info: ArrayList<String>) {}

    fun checkBeforeSpecialCircle(stateCode : Int?) {}

    fun updateRecommend(it: java.util.ArrayList<MedicineDosageEntity>) {}

    /**
     * The entity is nullable, so implementers must handle a call that carries no live-stream data.
     */
    fun liveException(data: LiveStreamingEntity?) {}

    fun verificationBeforeJoinQueue() {}

    fun updateUserAddTag(flag: Boolean) {}

    fun getNoticeByUserId(data: ArrayList<MedicineUsageNoticeWithPlan2>) {}

    fun sendVisualCallTimes(data: Boolean?) {}

    fun updateUserDrawSave(count: Int){}

    fun updateExpertQualificateDetail(expertQualificateDetailRes: ExpertQualificateDetailRes?) {}

    fun getJPushMessageHint(data: ArrayList<JPushMessageHintRes>) {}
}

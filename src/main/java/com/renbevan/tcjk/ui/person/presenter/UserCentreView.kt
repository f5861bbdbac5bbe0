/*
 * Lists the callbacks a user centre screen receives from UserCentrePresenter. Every method has an
 * empty default body, so an implementing screen overrides only the results it uses.
 */
package com.renbevan.tcjk.ui.person.presenter

import com.hyphenate.chat.EMMessage
import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.HelpCentreRes
import com.renbevan.provider.data.healthy.response.IsFriendRes
import com.renbevan.provider.data.healthy.response.ServiceProtocolRes

interface UserCentreView : BaseView {

    fun getHelpCentreInfo(info: ArrayList<HelpCentreRes>) {}

    fun getServiceProtocolList(info: ArrayList<ServiceProtocolRes>) {}

    fun getServiceProtocolDetail(info: ServiceProtocolRes) {}

    fun getCommontProtocol(info: ServiceProtocolRes) {}

    fun verificationBeforeJoinQueue() {}

    fun isFriend(info: IsFriendRes) {}

    /**
     * data is nullable. The presenter passes false when the response has no data or arrives with
     * another code.
     */
    fun shareConfirm(data: Boolean?, toImId: String?, chatType: EMMessage.ChatType) {}

    fun getYZAccessToken(accessToken: String) {}
}

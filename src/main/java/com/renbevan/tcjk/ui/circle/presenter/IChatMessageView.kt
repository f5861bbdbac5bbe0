/*
 * The callbacks a chat screen may receive from its presenters, covering one-to-one, circle and
 * expert chats. Every method has an empty default body, so a screen overrides only the ones it
 * uses, and a presenter can call any of them whether or not the screen handles it.
 */
package com.renbevan.tcjk.ui.circle.presenter

import com.hyphenate.chat.EMMessage
import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.request.AddGroupExpendReq
import com.renbevan.provider.data.healthy.request.ExpertQualificateDetailRes
import com.renbevan.provider.data.healthy.response.AdvertiseRes
import com.renbevan.provider.data.healthy.response.CircleAskRes
import com.renbevan.provider.data.healthy.response.CircleDetailRes
import com.renbevan.provider.data.healthy.response.CircleDisplayItem
import com.renbevan.provider.data.healthy.response.ExpertDetailRes
import com.renbevan.provider.data.healthy.response.ExpertOrderDetailRes
import com.renbevan.provider.data.healthy.response.FriendInfoNewRes
import com.renbevan.provider.data.healthy.response.FriendInfoRes

/**
 * Describe:聊天消息页（单聊、圈子群聊、专家咨询）
 */
interface IChatMessageView : BaseView {

    fun fetchAllMyCircle(circles: ArrayList<CircleDisplayItem>) {}

    /**
     * 圈子的拓展群
     */
    fun getListGroupExpand(list: ArrayList<AddGroupExpendReq>) {}

    /**
     * 圈子剩余天数
     */
    fun getGroupExpireTime(days: Int) {}

    /**
     * 投诉已提交
     */
    fun complaintFriend() {}

    fun findByMedicalId(medicalCommodityId: String) {}

    fun findById(expertDetailRes: ExpertDetailRes) {}

    fun expertFinishOrder() {}

    fun getExpertLatestOrder(res: ExpertOrderDetailRes) {}

    /**
     * 没有最近的咨询订单
     */
    fun getExpertLatestOrderNull() {}

    /**
     * imGroupId comes back with the detail so the screen can tell which circle the reply belongs
     * to.
     */
    fun updateGroupDetail(imGroupId: String, circleDetailRes: CircleDetailRes) {}

    /**
     * 圈子详情为空（圈子已不存在）
     */
    fun onChatDataNull() {}

    /**
     * 禁言状态
     */
    fun updataForbidden(allow: Int) {}

    /**
     * 免打扰的会话 id
     */
    fun getAllDisturbMsgId(info: ArrayList<String>) {}

    fun getAdByCode(list: List<AdvertiseRes>) {}

    fun updataGroupUsers(imGroupId: String, list: ArrayList<FriendInfoRes>) {}

    /**
     * There are two updateFriendInfo overloads: this one is for one person at a list position, and
     * the next is for a whole group's list under its group id; the argument types decide which
     * runs.
     */
    fun updateFriendInfo(position: Int, info: FriendInfoNewRes) {}

    fun updateFriendInfo(imGroupId: String, list: ArrayList<FriendInfoRes>) {}

    /**
     * 是否允许转发，带回待转发的消息与目标
     */
    fun translateConfirm(result: Boolean?, oldMessage: EMMessage, newTo: String, newChatType: EMMessage.ChatType) {}

    fun translateFailed() {}

    /**
     * 是否可以私信
     */
    fun updatePrivateMessage(state: Boolean) {}

    /**
     * res is nullable, so the screen must handle a missing qualification detail.
     */
    fun updateExpertQualificateDetail(res: ExpertQualificateDetailRes?) {}

    fun isHaveNewCircleSelectionInfo(res: CircleAskRes) {}
}

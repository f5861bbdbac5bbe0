package com.renbevan.tcjk.ui.circle.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.FriendInfoNewRes
import com.renbevan.provider.data.healthy.response.PersonContentSummary
import com.renbevan.provider.data.partner.response.DataListRes

/**
 * Describe:好友详情
 */
interface IFriendDetailView : BaseView {

    /**
     * 更新详情
     */
    fun updatefriendInfo(it: FriendInfoNewRes) {}

    /**
     * 删除好友成功
     */
    fun deletePeople() {}

    /**
     * 更新同意状态
     */
    fun updateAgreeStatus() {}

    /**
     * 关注成功
     */
    fun followPeopleSuccess() {}

    /**
     * 发送好友申请成功
     */
    fun sendFriendApplySuccess() {}

    /**
     * 更新好友消息免打扰
     */
    fun updatePrivateMessage(state: Boolean) {}

    /**
     * 获取用户的内容列表
     */
    fun fetchAllPeopleContents(pageNum:Int, it: DataListRes<PersonContentSummary>) {}
}

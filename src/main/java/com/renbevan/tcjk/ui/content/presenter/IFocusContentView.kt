package com.renbevan.tcjk.ui.content.presenter

import com.hyphenate.chat.EMMessage
import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.request.ContentBaseEntity
import com.renbevan.provider.data.partner.response.DataListRes
import java.util.ArrayList

/**
 * description 健康圈 - 关注
 */
interface IFocusContentView: BaseView {

    /**
     * 数据刷新
     */
    fun updateFollowlist(it: DataListRes<ContentBaseEntity>)

    /**
     * 保存本次查看的内容的最后一条ID
     */
    fun fetchLastContent(it: ContentBaseEntity?)

    /**
     * 获取是否关注他人
     */
    fun focusOtherPeople(it: Boolean)

    /**
     * 更新成员健康指数
     */
    fun updateHealthIndex(it: ArrayList<String>) {}

    /**
     * 分享回调
     * @param data Boolean?                     : 是否聊天
     * @param toImId String?                    : 接收人IM
     * @param chatType ChatType                 : 聊天类型
     * @param prefix String                     : 提示抬头
     */
    fun shareConfirm(data: Boolean?, toImId: String?, chatType: EMMessage.ChatType, prefix: String) {}

    /**
     * 获取结果
     */
    fun getIsCanShare(isCanShare: Boolean) {}

    /**
     * 内容举报成功
     */
    fun complaintContentSuccess() {}

    /**
     * 阅读内容
     */
    fun readContentOperation() {}
}

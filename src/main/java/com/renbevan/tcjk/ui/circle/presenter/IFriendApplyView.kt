package com.renbevan.tcjk.ui.circle.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.FriendApplyItem
import com.renbevan.provider.data.healthy.response.FriendInfoNewRes
import com.renbevan.provider.data.partner.response.DataListRes

/**
 * Describe:好友申请
 */
interface IFriendApplyView : BaseView {

    /**
     * 更新好友申请状态
     */
    fun updateAgreeStatus(position: Int)

    /**
     * 更新好友信息
     */
    fun updateFriendInfo(it: FriendInfoNewRes){}

    /**
     * 更新申请信息
     */
    fun updateApplyInfo(pageNum:Int, it: DataListRes<FriendApplyItem>)
}

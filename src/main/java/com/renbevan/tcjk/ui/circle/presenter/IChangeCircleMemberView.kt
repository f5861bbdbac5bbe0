package com.renbevan.tcjk.ui.circle.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.request.RemoveFriendReq
import com.renbevan.provider.data.healthy.response.CircleDisplayItem
import com.renbevan.provider.data.healthy.response.MyFriendItem
import com.renbevan.provider.data.partner.response.DataListRes

/**
 * Describe:圈子成员变更（邀请、移除）
 */
interface IChangeCircleMemberView : BaseView {

    /**
     * 我的好友列表
     */
    fun updataMessages(friends: ArrayList<MyFriendItem>) {}

    /**
     * 邀请好友入圈成功
     */
    fun requestSuccess() {}

    /**
     * 移除圈子成员成功，带回发出的请求
     */
    fun removeFriend(removeFriendReq: RemoveFriendReq) {}

    /**
     * 我的圈子
     */
    fun updateMyCircles(circles: ArrayList<CircleDisplayItem>) {}

    /**
     * 好友创建的圈子（分页）
     */
    fun updateFriendCircles(pageNum: Int, res: DataListRes<CircleDisplayItem>) {}
}

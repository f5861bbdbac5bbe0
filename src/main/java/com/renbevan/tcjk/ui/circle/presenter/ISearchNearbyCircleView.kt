/*
 * Callbacks for a nearby-circle search screen, delivering nearby circles, circle detail, the
 * user's own circles and friends.
 */
package com.renbevan.tcjk.ui.circle.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.CircleDetailRes
import com.renbevan.provider.data.healthy.response.CircleDisplayItem
import com.renbevan.provider.data.healthy.response.MyFriendItem

/**
 * updateNearbyCircle, updateMyCircles and updateMyFriend have no body and must be implemented.
 * updateCircleDetail and updataMessagesNull do nothing by default.
 */
interface ISearchNearbyCircleView : BaseView {

    /**
     * description：更新附近的圈子数据
     */
    fun updateNearbyCircle(it: ArrayList<CircleDisplayItem>)


    /**
     * description：更新圈子详情
     */
    fun updateCircleDetail(it: CircleDetailRes) {}

    /**
     * description：更新我的圈子数据
     */
    fun updateMyCircles(it: ArrayList<CircleDisplayItem>)

    /**
     * description：更新我的好友数据
     */
    fun updateMyFriend(friendItems: ArrayList<MyFriendItem>)


    /**
     * description：刷新文章照片评论 动态 为null
     */
    fun updataMessagesNull() {}

}

/*
 * Callbacks for the friend screen that MyFriendActivityPresenter drives. Only updateMyFriend must
 * be implemented; the other methods do nothing by default.
 */
package com.renbevan.tcjk.ui.circle.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.CircleDisplayItem
import com.renbevan.provider.data.healthy.response.MyFriendItem

interface IMyFriendView : BaseView {
    /**
     * description：更新我的健康伙伴数据
     */
    fun updateMyFriend(friendItems: ArrayList<MyFriendItem>)


    /**
     * description：更新我的圈子数据
     */
    fun updateMyCircles(it: ArrayList<CircleDisplayItem>) {}

    /**
     * description：视频被禁用
     */
    fun isForbidenVideo(code: Int, msg: String) {}

    /**
     * This overload takes no code or message, and it also does nothing by default.
     */
    fun isForbidenVideo() {}

}

/*
 * Callbacks for recommended friends: one delivers the list, and the other reports that a friend
 * request was sent for the item at position. Neither has a default.
 */
package com.renbevan.tcjk.ui.circle.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.RecommendFriendRes

interface IRecommendFriendView : BaseView {

    /**
     * description：更新推荐好友数据
     */
    fun updateRecommendFriends(it: ArrayList<RecommendFriendRes>)

    /**
     * description：成功加好友
     */
    fun successSendFriendApply(position: Int)
}

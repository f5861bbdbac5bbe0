/*
 * Callbacks for searching users and sending friend requests. The first two must be implemented,
 * while updateAgreeStatus does nothing by default.
 */
package com.renbevan.tcjk.ui.circle.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.MyFriendItem

interface ISearchFriendView : BaseView {
    /**
     * description：发送好友请求成功
     */
    fun successSendFriendApply()


    /**
     * description：搜索好友 结果
     */
    fun searchFriendResult(it: MyFriendItem)

    /**
     * description：更新加好友的状态
     */
    fun updateAgreeStatus(position: Int, friendItem: MyFriendItem) {}
}

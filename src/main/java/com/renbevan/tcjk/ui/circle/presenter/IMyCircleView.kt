/*
 * Callbacks a circle screen gets from its presenter. Every method has an empty default body, so an
 * implementer overrides only the updates it shows.
 */
package com.renbevan.tcjk.ui.circle.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.CircleDisplayItem
import com.renbevan.provider.data.healthy.response.MyFriendItem
import com.renbevan.provider.data.partner.response.DataListRes

interface IMyCircleView : BaseView {


    /**
     * description：更新我的圈子数据
     */
    fun updateMyCircles(it: ArrayList<CircleDisplayItem>) {}

    /**
     * pageNum is the page number passed to fetchAllFriendCircle, handed back with that page's
     * result.
     */
    fun updateFriendCircles(pageNum: Int, it: DataListRes<CircleDisplayItem>) {}

    fun updateMyFriend(friendItems: ArrayList<MyFriendItem>) {}
}

package com.renbevan.tcjk.ui.circle.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.CircleDetailRes
import com.renbevan.provider.data.healthy.response.MyFriendItem

/**
 * 创建圈子
 */
interface ICreateCircleView : BaseView {

    /**
     * 创建圈子成功
     */
    fun createCircleSuccess(it: CircleDetailRes?) {}

    /**
     * 获取所有好友
     */
    fun fetchAllFriend(it: ArrayList<MyFriendItem>){}

    /**
     * 更新圈子基本信息成功
     */
    fun updateCircleInfoSuccess(){}
}

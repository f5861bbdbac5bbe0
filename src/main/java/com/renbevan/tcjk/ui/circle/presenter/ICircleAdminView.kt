package com.renbevan.tcjk.ui.circle.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.CircleAdminAddRes
import com.renbevan.provider.data.healthy.response.CircleAdminRes
import com.renbevan.provider.data.healthy.response.FriendInfoRes
import com.renbevan.provider.data.healthy.response.MyFriendItem

/**
 * Describe:群管理
 */
interface ICircleAdminView : BaseView {

    /**
     * 获取群成员
     */
    fun updateGroupUsers(imGroupId: String, list: ArrayList<FriendInfoRes>){}

    /**
     * 获取群管理
     */
    fun updateCircleAdmin(data: ArrayList<CircleAdminRes>){}

    /**
     * 获取所有好友
     */
    fun updateMyFriends(data: ArrayList<MyFriendItem>){}

    /**
     * 添加管理员
     */
    fun addCircleAdminResult(data: CircleAdminAddRes){}

    /**
     * 移除管理员
     */
    fun removeCircleAdminSuccess(){}
}

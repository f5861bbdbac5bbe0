package com.renbevan.tcjk.ui.circle.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.request.AddGroupExpendReq
import com.renbevan.provider.data.healthy.request.CreateCircleOrderReq
import com.renbevan.provider.data.healthy.request.UpdateCircleMetaInfoReq
import com.renbevan.provider.data.healthy.response.CircleDetailRes
import com.renbevan.provider.data.healthy.response.CircleDisplayItem
import com.renbevan.provider.data.healthy.response.CreateLiveStreamOrderRes
import com.renbevan.provider.data.healthy.response.FriendInfoRes
import com.renbevan.provider.data.partner.response.DataListRes

/**
 * Describe:圈子详情信息
 */
interface ICircleDetailView : BaseView {

    /**
     * 更新详情信息展示和列表信息
     */
    fun updateCircleDetail(it: CircleDetailRes){}

    /**
     * 创建圈子订单成功
     */
    fun createCircleOrder(data: CreateLiveStreamOrderRes, request: CreateCircleOrderReq){}

    /**
     * 更新圈子图片背景成功
     */
    fun changeCircleBackground(updateCircleMetaInfoReq: UpdateCircleMetaInfoReq){}

    /**
     * 更新圈子基本信息成功（名称，类型，公告）
     */
    fun updateCircleInfoSuccess(updateCircleMetaInfoReq: UpdateCircleMetaInfoReq){}

    /**
     * 更改圈子群名片昵称成功
     */
    fun updateChangeNicknameInCircleSuccess(){}

    /**
     * 退出群组成功
     */
    fun successLogout(groupId:String){}

    /**
     * 获取群聊免打扰列表成功
     */
    fun getAllDisturbMsgId(info: ArrayList<String>){}

    /**
     * 加入群组成功
     */
    fun successJoinCircle(){}

    /**
     * 设置加入群聊无需审核成功
     */
    fun setJoinConfirm(){}

    /**
     * 群组类型更改成功
     */
    fun groupTypeChange(){}

    /**
     * 开启群组免打扰
     */
    fun addNoDisturbCircle(){}

    /**
     * 移除群组免打扰
     */
    fun cancelMesDisturb(){}

    /**
     * 获取群拓展成功
     */
    fun getListGroupExpand(res: ArrayList<AddGroupExpendReq>){}

    /**
     * 添加群拓展
     */
    fun addGroupExpands(){}

    /**
     * 更新群聊人员列表
     */
    fun updataGroupUsers(imGroupId: String, list: ArrayList<FriendInfoRes>){}

    /**
     * 获取我的所有圈子
     */
    fun fetchAllMyCircle(it:ArrayList<CircleDisplayItem>){}

    /**
     * 群组类型更改判断的回调
     */
    fun groupTyeChangeJudgment(data: Boolean?, type: Int) {}

    /**
     * 请求是否是可操作群
     */
    fun groupIsAbleEdit(isAbleEdit: Boolean?, source: String) {}

    /**
     * 清空消息列表
     */
    fun updataMessagesNull(){}

    /**
     * 获取圈子订单详情
     */
    fun getCircleOrderDetail(data: CreateCircleOrderReq?) {}

    /**
     * 获取圈子订单列表
     */
    fun getCircleOrderList(data: DataListRes<CreateCircleOrderReq>) {}

    /**
     * 删除圈子订单的回调
     */
    fun deleteCircleOrder(data: Boolean?, position: Int) {}
}

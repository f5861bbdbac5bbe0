/*
 * Declares the callbacks a group-chat screen receives from its presenter. Each has an empty
 * default body, so an implementer overrides only the ones it reacts to.
 */
package com.renbevan.tcjk.ui.expert.presenter

import com.hyphenate.chat.EMMessage
import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.request.AddGroupExpendReq
import com.renbevan.provider.data.healthy.request.ExpertQualificateDetailRes
import com.renbevan.provider.data.healthy.response.AdvertiseRes
import com.renbevan.provider.data.healthy.response.ExpertDetailRes
import com.renbevan.provider.data.healthy.response.ExpertOrderDetailRes
import com.renbevan.provider.data.healthy.response.FriendInfoNewRes
import com.renbevan.provider.data.healthy.response.FriendInfoRes
import com.renbevan.provider.data.healthy.response.InquiryGroupMembersRes

interface IExpertGroupChatView : BaseView {

    fun complaintFriend(){}

    fun findByMedicalId(medicalCommodityId:String){}

    fun findById(expertDetailRes: ExpertDetailRes){

    }

    fun getAdByCode(res: List<AdvertiseRes>){}




    fun updateExpertQualificateDetail(expertQualificateDetailRes: ExpertQualificateDetailRes?){}

    fun translateFailed(){}

    /**
     * Receives the original message together with the new recipient id and chat type; canForward
     * is nullable and may arrive unset.
     */
    fun translateConfirm(canForward: Boolean?,oldMessage: EMMessage,newTo:String,newChatType: EMMessage.ChatType){}

    fun updatePrivateMessage(state:Boolean){

    }

    fun inquiryGroupMembers(inquiryGroupMembers: InquiryGroupMembersRes?){}

    /**
     * Two overloads share this name: one carries a single friend entry with its list position, the
     * next a list of friends tied to an IM group id.
     */
    fun updateFriendInfo(position: Int,it: FriendInfoNewRes){}

    fun updateFriendInfo(imGroupId:String,list: ArrayList<FriendInfoRes>){}

    //获取问诊群到期时间
    fun getGroupExpireTime(it:Int){}

    //自动加转
    fun getListGroupExpand(res: ArrayList<AddGroupExpendReq>){}
    //获取历史订单
    fun getExpertLatestOrder(res: ExpertOrderDetailRes){}
    //无订单
    fun getExpertLatestOrderNull(){}
    //刷新
    fun refreshOrder(){}

}

/*
 * Callbacks through which MessageListPresenter hands network results to a message screen; each
 * method is called only from a request's success handler.
 */
package com.renbevan.tcjk.ui.main.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.CircleDetailRes
import com.renbevan.provider.data.healthy.response.FriendInfoNewRes
import com.renbevan.provider.data.healthy.response.InquiryGroupMembersRes
import com.renbevan.provider.data.healthy.response.JPushMessageHintRes

import java.util.ArrayList

interface IMessageView  : BaseView{


    /**
     * position is the value passed to getGroupInfo, echoed back unchanged so the view can match
     * the reply to its row.
     */
    fun updateInfo(position: Int, it: CircleDetailRes)

    /**
     * position is echoed from getImInfo in the same way.
     */
    fun updateFriendInfo(position: Int, it: FriendInfoNewRes)

    fun getAllDisturbMsgId(info: ArrayList<String>)

    fun getJPushMessageHint(data: ArrayList<JPushMessageHintRes>)

    fun getJPUSHMessageApply(hasMessage: Boolean)

    fun inquiryGroupMembers(inquiryGroupMembers: InquiryGroupMembersRes)

}

/*
 * Handles a tap on a recent conversation as a function object. It logs an analytics event, looks
 * up the group info stored locally for the conversation and opens the chat screen. For type 3
 * groups it first asks the server about membership, and a negative answer shows an expiry dialog
 * instead. Whichever path runs, it then posts a sticky event if conversationId is in the adapter's
 * disturb list. In the type 3 case the server reply arrives later on the main thread, so the
 * sticky event is posted before the chat screen opens.
 */
package com.renbevan.tcjk.ui.circle.adapter

import androidx.recyclerview.widget.RecyclerView

import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.renbevan.basemodule.basedata.ImUserInfoDaoHelper
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.mvplibrary.utils.ErrorHandler
import com.renbevan.provider.api.healthyapi.TianChenHealthyApi
import com.renbevan.provider.constant.UmengEvent
import com.renbevan.provider.data.healthy.request.GetIsGroupMemberReq
import com.renbevan.provider.net.RetrofitFactory
import com.renbevan.tcjk.eventbus.GroupDisturbIsOpenRes
import com.renbevan.tcjk.eventbus.NotifiQuitEvent
import com.renbevan.tcjk.ui.circle.activity.ChatMessageActivity
import com.renbevan.tcjk.ui.circle.activity.CircleRenewActivity
import com.renbevan.tcjk.ui.dialog.HealthBaseDialog
import com.umeng.analytics.MobclickAgent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

internal class GroupMessageClick(
    private val adapter: ChatRecordViewAdapter,
    private val holder: RecyclerView.ViewHolder,
    private val emConversation: EMConversation,
    private val conversationId: String
) : () -> Unit {
    override fun invoke() {
        MobclickAgent.onEvent(holder.itemView.context, UmengEvent.recentContact_GroupMessageClick)
        // The local lookup uses the EM conversation's own id, while the server check and the chat
        // screen use the conversationId field.
        val groupId = emConversation.conversationId()
        val groupInfo = ImUserInfoDaoHelper.fetchGroupInfoFromDao(adapter.activity, groupId)
        // When no group info is stored, no screen opens and only the disturb check below runs.
        if (groupInfo != null) {
            if (groupInfo.type == 3) {
                // Paid circles: check membership before entering, otherwise offer renewal
                RetrofitFactory
                        .getInstance()
                        .createApiService(TianChenHealthyApi::class.java)
                        .getIsGroupMember(adapter.getRequestJsonBody(GetIsGroupMemberReq(conversationId)))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            if (it != null) {
                                // Comparing with true treats a null data value the same as false,
                                // so the expiry dialog appears.
                                if (it.data == true) {
                                    // The chat type passed is 2 for group conversations and 1
                                    // otherwise.
                                    ChatMessageActivity.start(
                                        adapter.activity,
                                        conversationId,
                                        if (emConversation.isGroup) 2 else 1,
                                        false,
                                        groupInfo.groupName
                                    )
                                } else {
                                    // The first lambda clears local messages and posts a quit
                                    // event for the group. The trailing lambda opens the renewal
                                    // screen with the IM group id, or an empty string when that id
                                    // is null.
                                    HealthBaseDialog.newInstance("服务到期提示",
                                            "您购买的“${groupInfo.groupName}”圈子已到服务期限，无法再次进入圈子，请立即续费", true, "立即续费", "取消", {
                                        val conversation = EMClient.getInstance().chatManager()
                                                .getConversation(groupInfo.imGroupId, EMConversation.EMConversationType.GroupChat)
                                        // The conversation may not exist locally, so the clearing
                                        // step is skipped on null.
                                        if (conversation != null) {
                                            conversation.clearAllMessages()
                                        }
                                        EventBus.getDefault().post(NotifiQuitEvent(groupInfo.imGroupId))
                                    }) {
                                        CircleRenewActivity.show(adapter.activity, groupInfo.imGroupId ?: "")
                                    }.show((adapter.activity as BaseActivity).supportFragmentManager, "reNew")
                                }
                            }
                        }, {
                            ErrorHandler.handleRxError(adapter.activity, it, null)
                        })
            } else {
                val groupInfo = ImUserInfoDaoHelper.fetchGroupInfoFromDao(adapter.activity, groupId)
                if (groupInfo != null) {
                    ChatMessageActivity.start(
                        adapter.activity,
                        conversationId,
                        if (emConversation.isGroup) 2 else 1,
                        false,
                        groupInfo.groupName
                    )
                }
            }
        }
        // An event is posted for each matching entry, and nothing is posted when conversationId is
        // absent. postSticky keeps only the latest event of this type, so a later reader sees the
        // most recent one.
        for (i in 0 until adapter.disturbList.size) {
            if (adapter.disturbList[i] == conversationId) {
                EventBus.getDefault().postSticky(
                    GroupDisturbIsOpenRes(
                        true,
                        if (emConversation.isGroup) 2 else 1
                    )
                )
            }
        }
    }

}

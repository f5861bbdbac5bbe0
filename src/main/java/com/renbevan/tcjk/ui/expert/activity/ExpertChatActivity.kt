package com.renbevan.tcjk.ui.expert.activity

import android.Manifest
import android.view.View
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.hyphenate.exceptions.HyphenateException
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.renbevan.basemodule.basedata.ImUserInfoDaoHelper
import com.renbevan.tcjk.ui.circle.activity.ConferenceActivity
import com.renbevan.tcjk.ui.dialog.ImUserHintDialog
import com.renbevan.toast.ToastUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class ExpertChatActivity {//专家聊天记录

    class HintClickListener(val activity: ExpertChatActivity) : View.OnClickListener{
        override fun onClick(view: View?) {
            val dialog = ImUserHintDialog.newInstance(HintListener(this))
            dialog.show(activity.supportFragmentManager,"permissonHint")
        }
    }


    object MedicineDialogCallback : Function0<Unit>{
        override fun invoke() {

        }
    }

    class StartVideoCallAction(val activity : ExpertChatActivity,val isVideo : Boolean) : Function0<Unit>{

        override fun invoke() {
            // Video or voice calls start only after both the microphone and storage permissions
            // are granted, asked for one after the other.
            activity.requestPermission(arrayOf(Manifest.permission.RECORD_AUDIO)){
                activity.requestPermission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    ConferenceActivity.startConferenceCall(activity,activity.imUserOrGroupId,isVideo)
                }
            }
        }
    }


    object RecallOverTimeDialogCallback : Function0<Unit>{
        override fun invoke() {

        }
    }

    /**
     * 撤回消息
     */
    class RecallMessageAction(val message : EMMessage,val activity : ExpertChatActivity,val recalledMessage : EMMessage) : Function0<Unit>{
        override fun invoke() {
            try {
                EMClient.getInstance().chatManager().aysncRecallMessage(message,object : EMCallBack {
                    //撤回消息的回调
                    override fun onSuccess() {
                        //发送一条本地通知
                        val localNotifyMsg =
                            EMMessage.createTxtSendMessage("你撤回了一条消息", recalledMessage.to)
                        // The local notice copies the recalled message's times and chat type so it
                        // sorts into the same spot in the local conversation.
                        localNotifyMsg.msgTime = recalledMessage.msgTime
                        localNotifyMsg.chatType = recalledMessage.chatType
                        localNotifyMsg.setLocalTime(recalledMessage.localTime())
                        localNotifyMsg.setAttribute("message_recall", true)
                        localNotifyMsg.setAttribute("message_recall_from","你撤回了一条消息")
                        // Saved only to the local database; this notice is never sent, it only
                        // replaces the recalled message on this device.
                        EMClient.getInstance().chatManager().saveMessage(localNotifyMsg)

                        // When chatType is 1 the other side sees a fixed text; otherwise the
                        // sender's group nickname is looked up, and a missing entry yields the
                        // text "null" before the suffix.
                        val retractBeRetractContent = if(activity.chatType == 1){
                            "对方撤回了一条消息"
                        }else{
                            val userInfoGroup = ImUserInfoDaoHelper.fetchUserInfoGroupDao(activity,activity.imUserOrGroupId,message.from)
                            "${userInfoGroup?.nickName}撤回了一条消息"
                        }
                        val recallNotifyMessage =
                            EMMessage.createTxtSendMessage(retractBeRetractContent,message.to)
                        val body = EMTextMessageBody(retractBeRetractContent)
                        recallNotifyMessage.addBody(body)
                        recallNotifyMessage.setAttribute("message_recall", true)
                        recallNotifyMessage.setAttribute("message_recall_from",retractBeRetractContent)
                        // Stores the recalled message's server and local times so the notice can
                        // be placed where the original message sat in the conversation.
                        recallNotifyMessage.setAttribute("msg_ext_recall_timestamp", recalledMessage.msgTime)
                        recallNotifyMessage.setAttribute("msg_ext_recall_localtime", recalledMessage.localTime())
                        // This second message carries the same recall attributes, so the other
                        // side can show its own recall notice in place of the message.
                        activity.sendRecallNotifyMsg(recallNotifyMessage)
                    }

                    //撤回消息失败的回调
                    override fun onError(code: Int, error: String?) { //失败后的处理
                        // Any failure code, not only a recall time limit, leads to the timeout
                        // dialog.
                        activity.showRecallOverTimeDialog()
                    }

                    override fun onProgress(progress: Int, status: String?) {

                    }

                })
            } catch (e: HyphenateException) {
                e.printStackTrace()
                activity.runOnUiThread {
                    ToastUtils.show(e.message)
                }
            }

        }
    }
    class RefreshListener(val activity: ExpertChatActivity) : OnRefreshListener{

        override fun onRefresh(it: RefreshLayout) {
            // Waits 600 ms before loading older local messages, and binds to the lifecycle so the
            // load is dropped if the activity is destroyed first.
            Observable.timer(600,TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindToLifecycle())
                .subscribe {
                    activity.loadMoreLocalMessage()
                }
        }
    }

}

/*
 * Base RecyclerView holder for chat message rows built on Hyphenate EMMessage objects. It binds
 * the parts every row shares: avatar taps, a group-chat long-press that publishes the sender id on
 * LiveDataBus, and a tap on the status icon that resends the message. Send state is shown by four
 * internal methods that only toggle the progress bar and the status icon. The resend callbacks in
 * initData, sendMessageData and updateMessage all go through those four methods. Subclasses add
 * their own content in initData after calling super.
 */
package com.renbevan.tcjk.ui.circle.holders

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.circle.activity.ChatMessageActivity
import com.renbevan.toast.ToastUtils
import com.renbevan.tcjk.util.LiveDataBus

abstract class EaseCommonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Views are found once, at construction. Each is nullable because a row layout may lack the
     * id, so every access here uses a safe call.
     */
    var timeStampView: TextView? = itemView.findViewById(R.id.timestamp)
    /**
     * The as? cast leaves the field null when the found view is not an ImageView.
     */
    var userAvatarView: ImageView? = itemView.findViewById<View>(R.id.iv_userhead) as? ImageView
    var iv_vipLevel: ImageView? = itemView.findViewById<View>(R.id.iv_vipLevel) as? ImageView
    var nameView: TextView? = itemView.findViewById(com.renbevan.mvplibrary.R.id.tv_name)
    var tvMemberRole: TextView? = itemView.findViewById(R.id.tvMemberRole)
    var bubbleLayout: View? = itemView.findViewById(R.id.bubble)
    var progressBar: ProgressBar? = itemView.findViewById(R.id.progress_bar)
    var statusView: ImageView? = itemView.findViewById(R.id.msg_status)
    var ackedView: TextView? = itemView.findViewById(R.id.tv_ack)
    var deliveredView: TextView? = itemView.findViewById(R.id.tv_delivered)
    var tv_joinCircle: TextView? = itemView.findViewById(R.id.tv_joinCircle)

    open fun initData(context: Context, message: EMMessage) {
        userAvatarView?.singleClick {
            // Only a ChatMessageActivity host reacts; in any other context the tap does nothing.
            when (context) {
                is ChatMessageActivity -> {
                    context.gotoPersonPage(message.from)
                }
            }
        }
        //@功能
        if(message.from != HealthApplication.getInstance().mUserInfoRes.userId + "ca"
                && message.chatType == EMMessage.ChatType.GroupChat){
            // The long-press publishes the sender id for an @ mention and returns true to consume
            // the event. It is attached only in group chats, and only when the sender differs from
            // the current user's id with "ca" appended.
            userAvatarView?.setOnLongClickListener {
                LiveDataBus.get().with(LiveDataBus.KEY_IM_AT_NOTI).value = message.from
                true
            }
        }

        statusView?.singleClick {
            // A muted host refuses the resend and only shows a toast, so the failed icon stays
            // visible.
            if(context is ChatMessageActivity && context.isMuted){
                ToastUtils.show("重发失败")
            }else {
                // Resetting to CREATE and showing the spinner makes the retried message look
                // fresh. The callback is attached before sendMessage so that no status update is
                // missed.
                message.setStatus(EMMessage.Status.CREATE)
                onMessageCreate()
                message.setMessageStatusCallback(object : EMCallBack {
                    override fun onSuccess() {
                        // post hands the visibility change to the view's queue, so it runs on the
                        // UI thread rather than on the callback's thread.
                        statusView?.post(Runnable {
                            onMessageSuccess()
                        })
                    }

                    override fun onError(code: Int, error: String?) {
                        statusView?.post(Runnable {
                            onMessageError()
                        })
                    }

                    override fun onProgress(progress: Int, status: String?) {
                        statusView?.post(Runnable {
                            onMessageInProgress()
                        })
                    }
                })
                EMClient.getInstance().chatManager().sendMessage(message)
            }
        }
    }

    open fun sendMessageData(context: Context, message: EMMessage){
        // CREATE and INPROGRESS both show the spinner, FAIL shows the retry icon and SUCCESS hides
        // both. Any other status leaves the views as they were.
        when (message.status()) {
            EMMessage.Status.CREATE -> onMessageCreate()
            EMMessage.Status.SUCCESS -> onMessageSuccess()
            EMMessage.Status.FAIL -> onMessageError()
            EMMessage.Status.INPROGRESS -> onMessageInProgress()
            else -> {}
        }
    }

    open fun updateMessage(message: EMMessage){
          when (message.status()) {
            EMMessage.Status.CREATE -> onMessageCreate()
            EMMessage.Status.SUCCESS -> onMessageSuccess()
            EMMessage.Status.FAIL -> onMessageError()
            EMMessage.Status.INPROGRESS -> onMessageInProgress()
             else -> {}
          }
    }

    internal fun onMessageCreate() {
        progressBar?.visibility = View.VISIBLE
        statusView?.visibility = View.GONE
    }

    internal fun onMessageSuccess() {
        progressBar?.visibility = View.GONE
        statusView?.visibility = View.GONE
    }

    internal fun onMessageError() {
        progressBar?.visibility = View.GONE
        statusView?.visibility = View.VISIBLE
    }

    internal fun onMessageInProgress() {
        progressBar?.visibility = View.VISIBLE
        statusView?.visibility = View.GONE
    }

    /**
     * No-op hooks for subclasses that handle item clicks or received data.
     */
    open fun onClickEvent(context: Context, message: EMMessage, position: Int){}
    open fun receviceData(message: EMMessage){}
}

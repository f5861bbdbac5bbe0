/*
 * Handles taps on the chat's extra-actions menu. Some actions log an analytics event first. Each
 * action then does one of three things: asks the activity for a permission with a follow-up action
 * object, starts a voice or video call, or opens another screen. Each follow-up action object
 * receives this listener, so it can reach the activity once the request completes.
 */
package com.renbevan.tcjk.ui.circle.activity

import com.renbevan.basemodule.basedata.IMUserInfo
import com.renbevan.easemob.adapter.MoreMenuAdapter
import com.renbevan.provider.constant.UmengEvent
import com.umeng.analytics.MobclickAgent

class ChatInputMoreMenuListener(val activity: ChatMessageActivity, private val userInfo: IMUserInfo) : MoreMenuAdapter.OnPhotoSelectChangedListener {


    override fun onTakePhoto() {
        MobclickAgent.onEvent(activity, UmengEvent.conversation_sendPictureClick)
        // OnTakePhotoAction is handed to requestPermission as the step to run for this request.
        activity.requestPermission(arrayOf("android.permission.CAMERA"), OnTakePhotoAction(this))
    }

    override fun onCamra() {
        activity.requestPermission(arrayOf("android.permission.CAMERA"), OnCamraAction(this))
    }

    override fun onVoice() {
        MobclickAgent.onEvent(activity, UmengEvent.conversation_audioCallClick)
        // The flag chooses the call kind: false here for voice and true in onVideo for video.
        activity.startVideoOrPictureCall(false)
    }

    override fun onVideo() {
        MobclickAgent.onEvent(activity, UmengEvent.conversation_videoCallClick)
        activity.startVideoOrPictureCall(true)
    }

    override fun onVoiceRecord() {
        // Nothing opens while circleDetailRes is still null.
        activity.circleDetailRes?.let {
            CircleVoiceActivity.show(activity, it.createImUserId, it.groupIdIm)
        }
    }

    override fun onFile() {
        activity.requestPermission(arrayOf("android.permission.CAMERA"), OnFileAction(this))
    }

    override fun onRemainMessage() {
        MobclickAgent.onEvent(activity, UmengEvent.conversation_leaveMessageClick)
        MedicineChestRemainActivity.show(activity, userInfo)
    }
}

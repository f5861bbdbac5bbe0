/*
 * Handles the chat's extra-menu actions for ExpertGroupChatActivity. Photo actions first request
 * camera and then storage permission before picking or taking a picture. Call actions start a
 * voice or video call through the activity, and the leave-message action opens
 * MedicineChestRemainActivity. Every action except onCamra logs an analytics event first.
 */
package com.renbevan.tcjk.ui.expert.activity

import android.Manifest
import android.content.Intent
import com.example.photopicker.ImagePicker
import com.example.photopicker.ui.ImageGridActivity
import com.renbevan.basemodule.basedata.IMUserInfo
import com.renbevan.easemob.adapter.MoreMenuAdapter
import com.renbevan.provider.constant.UmengEvent
import com.renbevan.tcjk.ui.circle.activity.MedicineChestRemainActivity
import com.umeng.analytics.MobclickAgent

class ExpertGroupChatMenuListener(private val activity: ExpertGroupChatActivity, private val userInfo: IMUserInfo?): MoreMenuAdapter.OnPhotoSelectChangedListener {
    override fun onTakePhoto() {
        MobclickAgent.onEvent(activity, UmengEvent.conversation_sendPictureClick)
        activity.requestPermission(arrayOf(Manifest.permission.CAMERA)) {
            // The storage request is made inside the camera request's callback, so the two prompts
            // run one after the other.
            activity.requestPermission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Sets up the picker for a single image with no cropping.
                val imagePicker = ImagePicker.getInstance()
                imagePicker.isCrop = false//是否开启裁剪
                imagePicker.isMultiMode = false//多选
                imagePicker.selectLimit = 1// 最大可选择数量
                val intent = Intent(activity, ImageGridActivity::class.java)
                intent.putExtra("multimode", true)
                intent.putExtra("isNeedTake", false)
                // The result arrives in the activity's onActivityResult with request code 100.
                activity.startActivityForResult(intent, 100)
            }
        }

    }

    override fun onCamra() {
        activity.requestPermission(arrayOf(Manifest.permission.CAMERA)) {
            activity.requestPermission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                activity.takePicture()
            }
        }
    }

    override fun onVoice() {
        MobclickAgent.onEvent(activity, UmengEvent.conversation_audioCallClick)
        // The flag is false for the voice action and true for the video action.
        activity.startVideoOrPictureCall(false)
    }

    override fun onVideo() {
        MobclickAgent.onEvent(activity, UmengEvent.conversation_videoCallClick)
        activity.startVideoOrPictureCall(true)
    }

    override fun onRemainMessage() {
        MobclickAgent.onEvent(activity, UmengEvent.conversation_leaveMessageClick)
        // userInfo may be null and is passed on as it is.
        MedicineChestRemainActivity.show(activity, userInfo)
    }
}

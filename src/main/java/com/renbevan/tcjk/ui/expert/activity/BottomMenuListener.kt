/*
 * Handles the extra-menu buttons below the chat input and routes each one to ExpertChatActivity.
 * Most buttons log a Umeng analytics event first. The photo and camera actions ask for permissions
 * in sequence before any picker or camera starts. The call buttons share one activity method, told
 * apart by a boolean. The message-leaving button opens MedicineChestRemainActivity with the
 * optional userInfo.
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

/**
 * Description 底部菜单选择监听
 *
 */
internal class BottomMenuListener(private val activity: ExpertChatActivity,private val userInfo: IMUserInfo?) : MoreMenuAdapter.OnPhotoSelectChangedListener{
    //相册选图
    override fun onTakePhoto() {
        MobclickAgent.onEvent(activity, UmengEvent.conversation_sendPictureClick)

        // Storage permission is requested only inside the camera grant callback. The picker
        // therefore opens only after both permissions are granted, camera first.
        activity.requestPermission(arrayOf(Manifest.permission.CAMERA)) {
            activity.requestPermission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                val imagePicker = ImagePicker.getInstance()
                // ImagePicker is a shared instance, so these settings stay on it for any later
                // picker use until something resets them.
                imagePicker.isCrop = false //是否剪切图片
                imagePicker.isMultiMode = false //是否多选
                imagePicker.selectLimit = 1   //选择几张图片

                var intent = Intent(activity, ImageGridActivity::class.java)
                intent.putExtra("multimode", true)
                intent.putExtra("isNeedTake", false)
                // The chosen image comes back to the activity's onActivityResult under request
                // code 100, so that code must match whatever the activity checks there.
                activity.startActivityForResult(intent, 100)
            }
        }
    }

    //相机
    override fun onCamra() {
        // This uses the same nested camera-then-storage permission order as onTakePhoto, but it
        // logs no analytics event and calls the activity's own takePicture.
        activity.requestPermission(arrayOf(Manifest.permission.CAMERA)){
            activity.requestPermission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                activity.takePicture()
            }
        }
    }

    //语音通话
    override fun onVoice() {
        MobclickAgent.onEvent(activity, UmengEvent.conversation_audioCallClick)
        // false selects a voice call and true (in onVideo) a video call in the shared call method.
        activity.startVideoOrPictureCall(false)
    }

    //视频通话
    override fun onVideo() {
        MobclickAgent.onEvent(activity, UmengEvent.conversation_videoCallClick)
        activity.startVideoOrPictureCall(true)
    }

    //留言
    override fun onRemainMessage() {
        MobclickAgent.onEvent(activity, UmengEvent.conversation_leaveMessageClick)
        // userInfo may be null and is passed through as it is.
        MedicineChestRemainActivity.show(activity,userInfo)
    }
}

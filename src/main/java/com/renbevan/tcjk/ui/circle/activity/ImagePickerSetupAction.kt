/*
 * Starts choosing a new cover image for the circle. The picker is always initialised, but only the
 * circle's creator goes on. The creator's IM id must equal the current user's id with "ca"
 * appended. For that user it asks for camera permission, then storage permission, and then opens
 * the picker grid for one cropped image.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.Manifest
import android.content.Intent
import com.example.photopicker.ImagePicker
import com.example.photopicker.ui.ImageGridActivity
import com.renbevan.provider.data.healthy.response.CircleDetailRes
import com.renbevan.tcjk.HealthApplication

private class ImagePickerSetupAction(
    private val activity: CircleDetailNewActivity,
    private val res: CircleDetailRes
) : () -> Unit {
    override fun invoke() {
        // This runs for every user, even when the creator check below fails.
        activity.initImagePicker("2")
        if (res.createImUserId == ((activity.application as HealthApplication).mUserInfoRes.userId + "ca")) {
            // The storage request is nested in the camera callback, so the grid opens only after
            // both callbacks have run.
            activity.requestPermission(arrayOf(Manifest.permission.CAMERA)) {
                activity.requestPermission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // These settings are applied before the intent starts, so the grid opens in
                    // single-select mode with cropping.
                    ImagePicker.getInstance().run {
                        isCrop = true        //是否需要对图片进行裁剪
                        isMultiMode = false    //是否为单选选取模式
                        selectLimit = 1    //最多选取
                    }.also {
                        val intent = Intent(activity, ImageGridActivity::class.java)
                        // Request code REQUEST_CODE_WITH_COVER must match the code the activity
                        // handles in onActivityResult.
                        activity.startActivityForResult(intent, CircleDetailNewActivity.REQUEST_CODE_WITH_COVER)
                    }
                }
            }
        }
    }
}

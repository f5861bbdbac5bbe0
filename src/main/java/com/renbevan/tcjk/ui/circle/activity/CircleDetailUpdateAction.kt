/*
 * Opens the image picker for a circle's detail screen, but only when the current user created the
 * circle. When invoked, it requests camera permission and then storage permission. It then sets
 * the picker to return one cropped image.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.Manifest
import android.content.Intent
import com.example.photopicker.ImagePicker
import com.example.photopicker.ui.ImageGridActivity
import com.renbevan.provider.data.healthy.response.CircleDetailRes
import com.renbevan.tcjk.HealthApplication

internal class CircleDetailUpdateAction(private val activity: CircleDetailNewActivity, private val res: CircleDetailRes) :
    () -> Unit {
    override fun invoke() {
        activity.initImagePicker("1")
        // Only the creator proceeds: createImUserId must equal the logged-in user's id with "ca"
        // appended, so user id "42" matches "42ca".
        if (res.createImUserId == (activity.application as HealthApplication).mUserInfoRes.userId + "ca") {
            activity.apply {
                requestPermission(arrayOf(Manifest.permission.CAMERA)) {
                    // This request sits inside the camera callback, so storage permission is
                    // requested only after that callback runs.
                    requestPermission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // These settings go on the shared picker instance, not on a copy.
                        ImagePicker.getInstance().apply {
                            isCrop = true
                            isMultiMode = false
                            selectLimit = 1
                        }
                        val intent = Intent(this, ImageGridActivity::class.java)
                        // The picked image comes back to the activity's onActivityResult under
                        // request code KEY_IMAGE_CHOICE.
                        startActivityForResult(intent, CircleDetailNewActivity.KEY_IMAGE_CHOICE)
                    }
                }
            }
        }
    }
}

/*
 * Inside the activity's requestPermission callback for storage, this sets up the shared
 * ImagePicker instance and opens ImageGridActivity. The result comes back through the activity's
 * result handling with request code 100.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.Manifest
import android.content.Intent
import com.example.photopicker.ImagePicker
import com.example.photopicker.ui.ImageGridActivity

internal class OnTakePhotoAction(private val inputView: ChatInputMoreMenuListener) : Function0<Unit> {
    override fun invoke() {
        inputView.activity.requestPermission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            val imagePicker = ImagePicker
                .getInstance()
            // No cropping, single mode and a select limit of 1 together restrict the picker to one
            // uncropped image.
            imagePicker.setCrop(false)
            imagePicker.setMultiMode(false)
            imagePicker.setSelectLimit(1)
            val intent = Intent(inputView.activity, ImageGridActivity::class.java)
            intent.putExtra("multimode", true)
            intent.putExtra("isNeedTake", false)
            inputView.activity.startActivityForResult(intent, 100)
        }
    }
}

/*
 * Calls the activity's requestPermission for WRITE_EXTERNAL_STORAGE and passes takePicture as the
 * callback.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.Manifest

internal class OnCamraAction(private val inputView: ChatInputMoreMenuListener) : () -> Unit {
    override fun invoke() {
        inputView.activity.requestPermission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            inputView.activity.takePicture()
        }
    }

}

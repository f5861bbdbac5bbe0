/*
 * Configures the shared ImagePicker instance for one pick session, with the camera shown, cropping
 * on, and the caller's mode, crop shape, limit and sizes; onDestroy drops the held reference.
 */
package com.renbevan.tcjk.util

import com.example.photopicker.ImagePicker
import com.example.photopicker.view.CropImageView

object PictureSelectUtils {
    private var imagePicker: ImagePicker? = null

    fun showImagePicker(
        isMultiMode: Boolean,
        isSaveRectangle: Boolean,
        count: Int,
        isRectangle: Boolean,
        focusWidth: Int,
        focusHeight: Int,
        savePicWidth :Int,
        savePicHeight :Int
    ) {
        imagePicker = ImagePicker.getInstance()
        imagePicker!!.apply {
            setMultiMode(isMultiMode)
            // isRectangle picks a rectangular crop frame, otherwise a circle; focusWidth and
            // focusHeight size the frame, outPutX and outPutY the saved image.
            style = if(isRectangle) CropImageView.Style.RECTANGLE else CropImageView.Style.CIRCLE
            isShowCamera = true
            isCrop = true
            this.isSaveRectangle = isSaveRectangle
            selectLimit = count
            this.focusWidth = focusWidth
            this.focusHeight = focusHeight
            outPutX = savePicWidth
            outPutY = savePicHeight
        }

    }

    fun onDestroy() {
        if (imagePicker != null) {
            imagePicker = null
        }
    }
}

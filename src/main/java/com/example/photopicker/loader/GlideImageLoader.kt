/*
 * Wraps one Glide call for Java callers through @JvmStatic, resizing the request to the given cell
 * size and center-cropping it.
 */
package com.example.photopicker.loader

import android.app.Activity
import android.widget.ImageView
import com.bumptech.glide.Glide
import java.io.File

/**
 * Loads a picture file into a grid cell at the cell's size.
 */
object GlideImageLoader {

    @JvmStatic
    fun displayImage(activity: Activity, path: String?, imageView: ImageView, width: Int, height: Int) {
        Glide.with(activity).load(path?.let { File(it) }).override(width, height).centerCrop().into(imageView)
    }
}

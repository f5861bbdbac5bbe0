/*
 * Subclasses put one banner item into the ImageView that Banner gets from createImageView, which
 * by default crops the picture to fill it.
 */
package com.renbevan.tcjk.widget.banner.loader

import android.content.Context
import android.widget.ImageView

/**
 * Loads one banner picture, from whatever [path] the banner was given, into its ImageView.
 */
abstract class ImageLoader {

    abstract fun displayImage(context: Context?, path: Any?, imageView: ImageView?)

    open fun createImageView(context: Context): ImageView = ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
    }
}

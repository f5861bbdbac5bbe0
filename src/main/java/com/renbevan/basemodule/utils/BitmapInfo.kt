package com.renbevan.basemodule.utils

/** The width and height of an image or a video frame, in pixels. */
data class BitmapInfo(val width: Int, val height: Int)

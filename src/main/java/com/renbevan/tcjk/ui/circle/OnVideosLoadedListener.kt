/*
 * Callback interface through which VideoDataSource2 hands over the flat list of local videos.
 */
package com.renbevan.tcjk.ui.circle

import com.example.photopicker.bean.VideoItem

/**
 * Told once the local videos were read, newest first.
 */
interface OnVideosLoadedListener {
    fun onVideosLoaded(list: ArrayList<VideoItem>)
}

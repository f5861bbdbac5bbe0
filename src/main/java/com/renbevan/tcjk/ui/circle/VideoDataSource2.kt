/*
 * Wraps the picker's VideoDataSource and turns its folder callback into a single flat list of
 * videos for OnVideosLoadedListener. Loading starts when the instance is built, because the
 * wrapped source is created in a field initializer.
 */
package com.renbevan.tcjk.ui.circle

import androidx.fragment.app.FragmentActivity
import com.example.photopicker.OnImagesLoadedListener
import com.example.photopicker.VideoDataSource
import com.example.photopicker.bean.ImageFolder
import com.example.photopicker.bean.VideoItem

/**
 * All local videos as one flat list (no folders): reads them through the picker's VideoDataSource
 * as soon as it is made and hands the folder of all videos to the listener.
 */
class VideoDataSource2(activity: FragmentActivity, private val listener: OnVideosLoadedListener) {

    private val source = VideoDataSource(activity, null, object : OnImagesLoadedListener {
        override fun onImagesLoaded(allImageVideos: Int, imageFolders: List<ImageFolder>) {
            // Only the first folder's videos are passed on, copied into a new ArrayList. When no
            // folder comes back, or the first has no video list, the listener still gets a call,
            // with an empty list; the count argument is ignored.
            listener.onVideosLoaded(ArrayList<VideoItem>(imageFolders.firstOrNull()?.videos ?: arrayListOf()))
        }
    })
}

/*
 * Callback through which a media loader reports how many items it read and how it grouped them
 * into folders.
 */
package com.example.photopicker

import com.example.photopicker.bean.ImageFolder

/**
 * Told once the media store was read: the number of items found and their folders, the folder of
 * all items first.
 */
interface OnImagesLoadedListener {
    fun onImagesLoaded(allImageVideos: Int, imageFolders: List<ImageFolder>)
}

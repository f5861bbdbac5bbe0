/*
 * Wraps one image or one video with its add time, so both can share one sorted list.
 */
package com.example.photopicker.bean

data class CommonItem(
    var type: Int,
    var addtime: Long,
    var imageItem: ImageItem?,
    var videoItem: VideoItem?
)

/*
 * Mutable holder filled by VideoDataSource, whose equality rests on the path alone, as in
 * ImageItem.
 */
package com.example.photopicker.bean

import android.net.Uri
import java.io.Serializable

/**
 * One video of the media store: its file, content Uri, length in milliseconds and size.
 */
class VideoItem : Serializable {
    var name: String? = null
    var path: String? = null
    var size: Long = 0
    var duration: Long = 0
    var mimeType: String? = null
    var addTime: Long = 0

    @Transient
    var uri: Uri? = null

    override fun equals(other: Any?): Boolean {
        if (other !is VideoItem) return false
        // A null path equals nothing, and hashCode returns 0 for it.
        return path != null && path == other.path
    }

    override fun hashCode(): Int = path?.hashCode() ?: 0
}

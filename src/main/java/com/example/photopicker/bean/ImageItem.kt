/*
 * Plain mutable holder filled by the loaders and by the crop step, whose identity rests on the
 * path alone.
 */
package com.example.photopicker.bean

import android.net.Uri
import java.io.Serializable

/**
 * One image of the media store (or a photo just taken): its file, its content Uri and what the
 * store says of it. The Uri is not serialized; the path is what goes back to the callers.
 */
class ImageItem : Serializable {
    var name: String? = null
    var path: String = ""
    var size: Long = 0
    var width: Int = 0
    var height: Int = 0
    var mimeType: String? = null
    var addTime: Long = 0

    @Transient
    var uri: Uri? = null

    /** Items with the same path are the same image. */
    override fun equals(other: Any?): Boolean {
        if (other !is ImageItem) return false
        // An empty path matches nothing, so items without a file never compare equal, even with
        // the same fields.
        return path.isNotEmpty() && path == other.path
    }

    override fun hashCode(): Int = path.hashCode()
}

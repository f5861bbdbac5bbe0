/*
 * Stateless file helpers. saveBitmap picks its format through getExtension, and
 * transferPictoInternal copies a file byte for byte.
 */
package com.example.photopicker.util

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

/**
 * Saving and copying picture files.
 */
object BitmapUtil {

    /** Writes the bitmap to the path as JPEG (PNG when the path ends in .png), making its folder. */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap?, path: String?) {
        if (bitmap == null || path == null) return
        val file = File(path)
        file.parentFile?.mkdirs()
        // Case-insensitive, so "a.PNG" is saved as PNG. Any other extension, or none, gives JPEG
        // at quality 90, a value PNG ignores.
        val format = if (getExtension(path).equals("png", true)) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
        FileOutputStream(file).use { bitmap.compress(format, 90, it) }
    }

    /** The file extension of a path without the dot ("jpg"), or "" when it has none. */
    @JvmStatic
    fun getExtension(path: String?): String {
        if (path == null) return ""
        // Only the last path segment is searched, so "/a.b/c" has no extension and returns "".
        val name = path.substringAfterLast('/')
        val dot = name.lastIndexOf('.')
        return if (dot < 0) "" else name.substring(dot + 1)
    }

    /** Copies a picture file into the app's storage at the target path. */
    @JvmStatic
    fun transferPictoInternal(source: String?, target: String) {
        // A null or missing source returns silently. An existing target is overwritten, and an I/O
        // failure in copyTo throws.
        if (source == null) return
        val from = File(source)
        if (!from.exists()) return
        val to = File(target)
        to.parentFile?.mkdirs()
        from.copyTo(to, overwrite = true)
    }
}

/*
 * Turns a picked document's uri into a readable file path. When the provider gives no direct path,
 * the content is copied into the cache directory.
 */
package com.renbevan.tcjk.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

/**
 * File paths of picked documents.
 */
object PathUtils {

    /**
     * The file path of [uri]: a file uri gives its path; a content uri is copied into the app's
     * cache (under its display name) and that copy's path is given. Null when it can't be read.
     */
    @JvmStatic
    fun getPath(context: Context, uri: Uri): String? {
        // Any scheme other than content, file included, just returns the uri's path, which may be
        // null.
        if (ContentResolver.SCHEME_FILE == uri.scheme) return uri.path
        if (ContentResolver.SCHEME_CONTENT != uri.scheme) return uri.path
        // Fallback name used when the provider gives no usable display name.
        var name = "picked_${System.currentTimeMillis()}"
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                // Only the last path segment is kept and '.' or '..' are refused, so the copy
                // lands directly inside cacheDir.
                val shown = File(cursor.getString(0)).name
                if (shown.isNotEmpty() && shown != "." && shown != "..") name = shown
            }
        }
        // A file of the same name already in the cache is overwritten.
        val target = File(context.cacheDir, name)
        return try {
            context.contentResolver.openInputStream(uri)?.use { input ->
                target.outputStream().use { input.copyTo(it) }
            } ?: return null
            target.absolutePath
        } catch (e: Exception) {
            null
        }
    }
}

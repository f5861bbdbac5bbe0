/*
 * Loads round images into views with Glide, and resolves a local picture or video path to a URI.
 * The media store's content URI comes first, a file URI second.
 */
package com.renbevan.basemodule.utils

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import java.io.File

object GlideUtils {

    /** A round image from [url], showing [placeholder] while it loads and when it fails. */
    fun loadNormalCircleImage(url: String?, imageView: ImageView, @DrawableRes placeholder: Int) {
        // Glide.with(imageView) ties the request to that view's lifecycle, and into replaces any
        // earlier request on the same view.
        Glide.with(imageView)
            .load(url)
            .placeholder(placeholder)
            .error(placeholder)
            .apply(RequestOptions.circleCropTransform())
            .into(imageView)
    }

    /** The media store's content URI of the picture file at [path], else the file's own URI, or null when there is no such file. */
    fun getImageContentUri(context: Context, path: String?): Uri? =
        contentUri(context, path, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)

    /** The media store's content URI of the video file at [path], else the file's own URI, or null when there is no such file. */
    fun getVideoContentUri(context: Context, path: String?): Uri? =
        contentUri(context, path, MediaStore.Video.Media.EXTERNAL_CONTENT_URI)

    /**
     * MediaColumns.DATA, the file path column, is deprecated, hence the suppression.
     */
    @Suppress("DEPRECATION")
    private fun contentUri(context: Context, path: String?, table: Uri): Uri? {
        if (path.isNullOrEmpty()) {
            return null
        }
        // Looks for a row whose DATA equals the path exactly; a null cursor or no row falls
        // through to the file fallback.
        context.contentResolver.query(
            table, arrayOf(MediaStore.MediaColumns._ID),
            MediaStore.MediaColumns.DATA + "=?", arrayOf(path), null
        )?.use { cursor ->
            if (cursor.moveToFirst()) {
                return Uri.withAppendedPath(table, cursor.getLong(0).toString())
            }
        }
        val file = File(path)
        return if (file.exists()) Uri.fromFile(file) else null
    }
}

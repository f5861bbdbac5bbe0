/*
 * Queries the video table of the media store on a new background thread each time restartLoader
 * runs and turns every usable row into a VideoItem. It then groups the items by parent directory
 * in group() and posts the count and folder list to the listener through a main-looper Handler.
 * The constructor starts the first load, and each load builds fresh lists, so nothing is shared
 * between loads. The all-videos folder always comes first, ahead of the per-directory folders.
 */
package com.example.photopicker

import android.content.ContentUris
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import androidx.fragment.app.FragmentActivity
import com.example.photopicker.bean.ImageFolder
import com.example.photopicker.bean.VideoItem
import java.io.File

/**
 * Reads the videos of the media store (newest first, or only those under [path]) off the main
 * thread and hands them to the listener on the main thread, grouped by folder like
 * ImageDataSource: first a folder of all videos, named as ImageDataSource's folder of images and
 * videos so the two join, then one folder per directory.
 */
class VideoDataSource(
    private val activity: FragmentActivity,
    private val path: String?,
    private val loadedListener: OnImagesLoadedListener
) {

    init {
        // Loading begins during construction, so the listener must be ready to receive results as
        // soon as the object exists.
        restartLoader()
    }

    /**
     * Each call spawns its own thread and nothing stops an earlier one, so overlapping calls each
     * deliver a separate result.
     */
    fun restartLoader() {
        val resolver = activity.applicationContext.contentResolver
        // Bound to the main looper, so the listener runs on the UI thread whatever thread called
        // restartLoader.
        val handler = Handler(Looper.getMainLooper())
        Thread {
            val videos = ArrayList<VideoItem>()
            // With a path, only rows whose file path starts with it are kept: "/sdcard/DCIM"
            // becomes the LIKE argument "/sdcard/DCIM%"; without one every video is read.
            val selection = if (path != null) MediaStore.Video.Media.DATA + " like ?" else null
            val args = if (path != null) arrayOf("$path%") else null
            try {
                // Sorted newest first, which group() relies on to make the first video of each
                // folder its cover; a null cursor simply yields no rows.
                resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION, selection, args,
                    MediaStore.Video.Media.DATE_ADDED + " DESC")?.use { cursor ->
                    while (cursor.moveToNext()) {
                        val item = VideoItem()
                        item.name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME))
                        item.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA))
                        item.size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE))
                        item.duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION))
                        item.mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE))
                        // DATE_ADDED is stored in seconds, so 1600000000 becomes 1600000000000
                        // milliseconds.
                        item.addTime = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED)) * 1000
                        item.uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)))
                        // Rows without a file path or with a size of zero or less are dropped,
                        // which lets group() assume every path is non-null.
                        if (item.path.isNullOrEmpty() || item.size <= 0) continue
                        videos.add(item)
                    }
                }
            } catch (e: RuntimeException) {
                // A failed query or a missing column (getColumnIndexOrThrow throws
                // IllegalArgumentException) ends the reading, but the videos read so far are still
                // grouped and delivered.
                e.printStackTrace()
            }
            val folders = group(videos)
            // Called on every load, even an empty or failed one, in which case the count is 0 and
            // the folder list is empty.
            handler.post { loadedListener.onImagesLoaded(videos.size, folders) }
        }.start()
    }

    /**
     * Folders appear in the order their first video is met, so with newest-first input each
     * folder's cover is its newest video. Empty input returns an empty list with no all-videos
     * folder.
     */
    private fun group(videos: List<VideoItem>): List<ImageFolder> {
        val folders = ArrayList<ImageFolder>()
        if (videos.isEmpty()) return folders
        for (video in videos) {
            // A video whose path has no parent directory gets no folder of its own but still
            // appears in the all-videos folder.
            val dir = File(video.path!!).parentFile ?: continue
            val folder = ImageFolder()
            folder.name = dir.name
            folder.path = dir.absolutePath
            // The new folder serves as a lookup key, so whether it matches an existing entry
            // depends on ImageFolder's equals.
            val index = folders.indexOf(folder)
            if (index < 0) {
                folder.covers = video
                folder.videos.add(video)
                folders.add(folder)
            } else {
                folders[index].videos.add(video)
            }
        }
        val all = ImageFolder()
        all.name = ImageDataSource.ALL_MEDIA_NAME
        all.path = "/"
        // videos is non-empty here, so index 0, the newest video, always exists.
        all.covers = videos[0]
        // A copy, so the folder's list does not share storage with the list whose size goes to the
        // listener.
        all.videos = ArrayList(videos)
        folders.add(0, all)
        return folders
    }

    companion object {
        /**
         * Every column the loop reads with getColumnIndexOrThrow must be listed here, or the read
         * throws and ends the load.
         */
        private val PROJECTION = arrayOf(
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.DATE_ADDED
        )
    }
}

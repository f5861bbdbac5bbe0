/*
 * The init block calls restartLoader, which starts a new thread each time: it queries the images
 * table, turns each cursor row into an ImageItem, groups the list into ImageFolders and posts the
 * result through a main-looper Handler to the listener. Nothing cancels an earlier read, so two
 * reads may both report. The query covers images alone; withVideo changes only the name given to
 * the first folder.
 */
package com.example.photopicker

import android.content.ContentUris
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import androidx.fragment.app.FragmentActivity
import com.example.photopicker.bean.ImageFolder
import com.example.photopicker.bean.ImageItem
import java.io.File

/**
 * Reads the images of the media store (newest first, or only those under [path]) off the main
 * thread and hands them to the listener on the main thread, grouped by folder: first a folder of
 * all images (named for images and videos when [withVideo], so that the video folders join it),
 * then one folder per directory. Starts reading at once; restartLoader reads again.
 */
class ImageDataSource @JvmOverloads constructor(
    private val activity: FragmentActivity,
    private val path: String?,
    private val loadedListener: OnImagesLoadedListener,
    private val withVideo: Boolean = false
) {

    init {
        restartLoader()
    }

    fun restartLoader() {
        val resolver = activity.applicationContext.contentResolver
        val handler = Handler(Looper.getMainLooper())
        Thread {
            val images = ArrayList<ImageItem>()
            // DATA like "path%" keeps rows whose file path starts with path.
            val selection = if (path != null) MediaStore.Images.Media.DATA + " like ?" else null
            val args = if (path != null) arrayOf("$path%") else null
            try {
                resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, selection, args,
                    MediaStore.Images.Media.DATE_ADDED + " DESC")?.use { cursor ->
                    while (cursor.moveToNext()) {
                        val item = ImageItem()
                        // Columns are found by name, so PROJECTION's order does not matter; a
                        // missing column throws IllegalArgumentException, which the catch below
                        // takes.
                        item.name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME))
                        item.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) ?: ""
                        item.size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE))
                        item.width = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH))
                        item.height = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT))
                        item.mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE))
                        // DATE_ADDED is in seconds; times 1000 makes milliseconds.
                        item.addTime = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED)) * 1000
                        item.uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)))
                        // entries whose file is gone or empty are skipped
                        if (item.path.isEmpty() || item.size <= 0) continue
                        images.add(item)
                    }
                }
            } catch (e: RuntimeException) {
                e.printStackTrace()
            }
            val folders = group(images, if (withVideo) ALL_MEDIA_NAME else ALL_IMAGES_NAME)
            handler.post { loadedListener.onImagesLoaded(images.size, folders) }
        }.start()
    }

    private fun group(images: List<ImageItem>, allName: String): List<ImageFolder> {
        val folders = ArrayList<ImageFolder>()
        // No images means no folders at all, not even the all folder.
        if (images.isEmpty()) return folders
        for (image in images) {
            // A path with no parent directory is left out of the directory folders yet stays in
            // the all folder.
            val dir = File(image.path).parentFile ?: continue
            val folder = ImageFolder()
            folder.name = dir.name
            folder.path = dir.absolutePath
            // Whether two images share a folder rests on ImageFolder.equals, which indexOf uses.
            val index = folders.indexOf(folder)
            if (index < 0) {
                // The first image met becomes the cover; with newest-first rows that is the
                // folder's newest image.
                folder.cover = image
                folder.images.add(image)
                folders.add(folder)
            } else {
                folders[index].images.add(image)
            }
        }
        val all = ImageFolder()
        all.name = allName
        all.path = "/"
        all.cover = images[0]
        // A copy of the list, separate from the one counted for the listener.
        all.images = ArrayList(images)
        // Placed at index 0, ahead of the directory folders, which keep the order in which their
        // first image was met.
        folders.add(0, all)
        return folders
    }

    companion object {
        const val ALL_IMAGES_NAME = "全部图片"
        const val ALL_MEDIA_NAME = "图片和视频"

        private val PROJECTION = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.DATE_ADDED
        )
    }
}

/*
 * Runs ImageDataSource against a ContentProvider registered under the media store authority, so
 * the loader's query reaches only rows the test inserted. The test inserts four images through the
 * activity's content resolver and then builds the source with a listener. Nothing else is called
 * on the source, so building it is what starts the load. The test then pumps the main looper until
 * the listener fires or five seconds pass. It checks the image count, the folder order, the image
 * order within folders and the time scale.
 */
package com.example.photopicker

import android.app.Application
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import androidx.fragment.app.FragmentActivity
import com.example.photopicker.bean.ImageFolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The picker's folders, built from the images that the test puts in the media store. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImageDataSourceTest {

    /** A media store holding the rows inserted into it, answering queries newest first. */
    class MediaStoreProvider : ContentProvider() {
        /**
         * Rows are kept in insertion order, and a row's position plus one is its _ID.
         */
        private val rows = mutableListOf<ContentValues>()
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            val row = ContentValues(values)
            // The id is taken before the row is added, so the first row gets 1. The URI returned
            // below then carries the same id, because rows.size has grown by one.
            row.put(MediaStore.MediaColumns._ID, rows.size + 1L)
            rows.add(row)
            return ContentUris.withAppendedId(uri, rows.size.toLong())
        }
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
            val cursor = MatrixCursor(projection)
            // The filter does not depend on the row, so every row is kept when the URI contains
            // "images" and none otherwise. Selection and sortOrder are ignored, so newest-first
            // comes only from this sort: the test's rows come out at 400, 300, 200, 100. A query
            // with a null projection throws at projection!!.
            rows.filter { uri.toString().contains("images") }
                .sortedByDescending { it.getAsLong(MediaStore.MediaColumns.DATE_ADDED) }
                .forEach { row -> cursor.addRow(projection!!.map { row.get(it) }) }
            return cursor
        }
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
    }

    /**
     * The display name is the last path segment, for example "a.jpg" from
     * "/sdcard/DCIM/Camera/a.jpg". Width, height and type are the same for every image, so only
     * path, size and time vary.
     */
    private fun image(activity: FragmentActivity, path: String, size: Long, added: Long) {
        val values = ContentValues()
        values.put(MediaStore.Images.Media.DISPLAY_NAME, path.substringAfterLast('/'))
        values.put(MediaStore.Images.Media.DATA, path)
        values.put(MediaStore.Images.Media.SIZE, size)
        values.put(MediaStore.Images.Media.WIDTH, 640)
        values.put(MediaStore.Images.Media.HEIGHT, 480)
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        values.put(MediaStore.Images.Media.DATE_ADDED, added)
        activity.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
    }

    @Test
    fun groupsTheStoredImagesByFolderNewestFirst() {
        // This must come before the activity and the inserts, or the resolver would have no
        // provider for MediaStore.AUTHORITY.
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        image(activity, "/sdcard/DCIM/Camera/a.jpg", 1000, 100)
        image(activity, "/sdcard/Pictures/b.jpg", 2000, 300)
        image(activity, "/sdcard/DCIM/Camera/c.jpg", 3000, 200)
        // Size 0 with the newest time, 400: the assertions below expect the loader to drop it,
        // which gives a count of 3.
        image(activity, "/sdcard/DCIM/Camera/empty.jpg", 0, 400)

        // null and -1 mean the listener has not been called yet; the loop below waits on folders.
        var folders: List<ImageFolder>? = null
        var count = -1
        ImageDataSource(activity, null, object : OnImagesLoadedListener {
            override fun onImagesLoaded(allImageVideos: Int, imageFolders: List<ImageFolder>) {
                count = allImageVideos
                folders = imageFolders
            }
        })
        val deadline = System.currentTimeMillis() + 5000
        // The sleep gives the background load time to run, and idle() runs whatever it posted to
        // the main looper. If the deadline passes with folders still null, the !! below fails.
        while (folders == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }

        // the empty file is left out; the folder of all images comes first
        assertEquals(3, count)
        // Camera's newest kept image is c.jpg at 200, since empty.jpg at 400 is gone, and Pictures
        // has b.jpg at 300. So Pictures comes before Camera, after the first folder that holds
        // every image.
        assertEquals(listOf("全部图片", "Pictures", "Camera"), folders!!.map { it.name })
        assertEquals(listOf("b.jpg", "c.jpg", "a.jpg"), folders!![0].images.map { it.name })
        assertEquals(listOf("/sdcard/DCIM/Camera/c.jpg", "/sdcard/DCIM/Camera/a.jpg"), folders!![2].images.map { it.path })
        // DATE_ADDED was stored as 300, so addTime is read back multiplied by 1000.
        assertEquals(300_000L, folders!![0].images[0].addTime)
    }
}

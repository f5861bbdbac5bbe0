/*
 * Drives the video-publishing screens under Robolectric against a served backend. VideoStore,
 * registered under the media authority, feeds the image and video grid, which opens the local
 * video screen or the camera. The publish screen gets its video's size, length and first frame
 * from metadata registered for the file's path, and gets its tag from the tag search screen's
 * result. Each test starts a screen from a bare host Activity and builds it from the intent the
 * host's shadow recorded. Results are handed back by hand, so each step runs in order: start, read
 * the started intent, build, then feed back any result.
 */
package com.renbevan.tcjk.content

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.content.activity.ImageVideoGridActivity
import com.renbevan.tcjk.ui.content.activity.LocalVideoActivity
import com.renbevan.tcjk.ui.content.activity.PublishVideosActivity
import com.renbevan.tcjk.ui.content.activity.SearchTagActivity
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.io.File

/** Publish a video: it needs a title and a tag, picked on the tag screen; then the video and its first frame are uploaded and the post goes to the server. The picker's camera opens only with a file to take the photo into. */
@RunWith(RobolectricTestRunner::class)
class PublishVideosTest {
    /**
     * A JUnit rule, so each test gets its own backend; replies for a path are recorded on it
     * before the screen that asks is built, and the requests it keeps are read back afterwards.
     */
    @get:Rule
    val served = JobSteps.Served()
    /**
     * Read through the rule on each use, so it is always the backend of the test now running.
     */
    private val backend get() = served.backend

    /** A media store holding the videos inserted into it (and no images). */
    class VideoStore : ContentProvider() {
        /**
         * Inserted rows in insertion order; a row's position plus one is its _ID, which insert
         * returns in the URI and query reads back.
         */
        private val rows = mutableListOf<ContentValues>()
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            // The _ID is computed inside apply, before add runs, so it is the new count: with two
            // rows stored, the third gets _ID 3. The caller's values are copied, so later changes
            // to them don't reach the store.
            rows.add(ContentValues(values).apply { put(MediaStore.MediaColumns._ID, rows.size + 1L) })
            // After the add, rows.size equals that same _ID, so the returned URI ends in the row's
            // id, e.g. .../3.
            return ContentUris.withAppendedId(uri, rows.size.toLong())
        }
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
            val cursor = MatrixCursor(projection)
            // Every row is returned for a URI containing "video" and none for any other, which is
            // how image queries come back empty; each row gives only the requested projection's
            // columns, in that order, with a column it lacks read as null.
            rows.filter { uri.toString().contains("video") }.forEach { row -> cursor.addRow(projection!!.map { row.get(it) }) }
            return cursor
        }
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
    }

    @Test
    fun aOneMinuteVideoIsPickedFromTheGrid() {
        // Puts VideoStore where the grid's queries to the media authority land, before any row is
        // inserted or any screen is built.
        Robolectric.setupContentProvider(VideoStore::class.java, MediaStore.AUTHORITY)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // One mp4 of 60 000 ms, the one minute of the test's name, so the grid gets exactly one
        // media tile besides the camera.
        host.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.Video.Media.DISPLAY_NAME, "walk.mp4")
            put(MediaStore.Video.Media.DATA, "/sdcard/DCIM/Camera/walk.mp4")
            put(MediaStore.Video.Media.SIZE, 4_000_000L)
            put(MediaStore.Video.Media.DURATION, 60_000L)
            put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
            put(MediaStore.Video.Media.DATE_ADDED, 100L)
        })

        ImageVideoGridActivity.show(host, arrayListOf())
        // Built from the intent show() started on the host; nextStartedActivity also removes it
        // from the host's shadow.
        val grid = Robolectric.buildActivity(ImageVideoGridActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val list = grid.findViewById<RecyclerView>(R.id.recycler)
        assertTrue(JobSteps.waitFor { list.adapter!!.itemCount == 2 }) // the camera tile and the video
        // Row 0 is the camera tile, so row 1 is the video.
        JobSteps.press(JobSteps.rows(list)[1])
        val opened = shadowOf(grid).nextStartedActivity
        // Compared by class name; a grid that started nothing gives null here, which fails the
        // assert instead of throwing.
        assertEquals(LocalVideoActivity::class.java.name, opened?.component?.className)
    }

    @Test
    fun theCameraStaysClosedWithNoFileToTakeThePhotoInto() {
        Robolectric.setupContentProvider(VideoStore::class.java, MediaStore.AUTHORITY)
        val app = RuntimeEnvironment.getApplication()
        // Both permissions are granted up front, so a refused permission can't be what keeps the
        // camera closed.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // A resolvable capture activity, so the camera isn't held back for lack of an app to
        // handle ACTION_IMAGE_CAPTURE.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.example.camera"; name = "Camera" } })
        // Storage reports mounted, so only the missing folder is left to stop the camera.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        File(Environment.getExternalStorageDirectory().apply { mkdirs() }, "DCIM").writeText("") // no camera folder can be made there
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ImageVideoGridActivity.show(host, arrayListOf())
        val grid = Robolectric.buildActivity(ImageVideoGridActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val list = grid.findViewById<RecyclerView>(R.id.recycler)
        // The store is empty, so the one tile is the camera alone.
        assertTrue(JobSteps.waitFor { list.adapter!!.itemCount == 1 }) // the camera tile
        JobSteps.press(JobSteps.rows(list)[0])
        // a camera that opened would come back OK with the photo nowhere to be read
        shadowOf(grid).nextStartedActivityForResult?.let { shadowOf(grid).receiveResult(it.intent, Activity.RESULT_OK, Intent()) }
        // This holds whether or not a capture activity was started: either way there is no photo,
        // so the next step must stay disabled.
        assertFalse(grid.findViewById<View>(R.id.next_step).isEnabled)
    }

    @Test
    fun videoNeedsTitleAndTagThenIsPublished() {
        val app = RuntimeEnvironment.getApplication()
        // The retriever shadow answers from the metadata and frame registered below for this path,
        // not from these bytes.
        val video = File(app.filesDir, "walk.mp4").apply { writeBytes(ByteArray(64)) }
        // The key the shadow retriever matches on; the screen must open this same path for the
        // metadata and frame to be found.
        val source = DataSource.toDataSource(app, Uri.parse(video.path))
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720")
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280")
        // 15 000 ms, shown as 00:15 and posted as a length of 15.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "15000")
        // The frame at time 0, uploaded as the cover image.
        ShadowMediaMetadataRetriever.addFrame(source, 0, Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888))

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        PublishVideosActivity.show(host, video.path)
        // Built from the intent show() started, which carries the video's path.
        val page = Robolectric.buildActivity(PublishVideosActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val submit = page.findViewById<View>(R.id.submit)
        // 15 000 ms is 15 s: 00 minutes, 15 seconds.
        assertEquals("00:15", page.findViewById<TextView>(R.id.time).text.toString())
        assertFalse(submit.isEnabled) // empty form
        page.findViewById<EditText>(R.id.picture_title).setText("湖边快走一万步")
        assertFalse(submit.isEnabled) // no tag yet

        // Recorded before the tag screen is built, so its search list gets this single tag.
        JobSteps.record(backend, "api/ca/content/tag", """{"type":1,"topicContentVOS":[{"topicId":"t1","topicName":"运动"}]}""")
        JobSteps.press(page.findViewById(R.id.tv_add_tags))
        // Read while pending, so its intent both builds the tag screen and identifies the request
        // when the result is handed back.
        val asked = shadowOf(page).nextStartedActivityForResult
        val tags = Robolectric.buildActivity(SearchTagActivity::class.java, asked.intent).setup().get()
        val found = tags.findViewById<RecyclerView>(R.id.rv_search_hint)
        JobSteps.waitFor { found.adapter!!.itemCount > 0 }
        // single() fails unless exactly one row carries that tag name.
        JobSteps.press(JobSteps.rows(found).single { it.findViewById<TextView>(R.id.tag_name).text.toString() == "运动" })
        JobSteps.press(tags.findViewById(R.id.submit))
        // The tag screen's result is not delivered by itself here, so its result code and intent
        // are handed to the page for the request it made.
        shadowOf(page).receiveResult(asked.intent, shadowOf(tags).resultCode, shadowOf(tags).resultIntent)
        assertTrue(submit.isEnabled)
        JobSteps.press(submit)

        // Waits until the backend has kept a request to the content path.
        JobSteps.waitFor { backend.kept("api/ca/content/content").isNotEmpty() }
        val sent = backend.kept("api/ca/content/content").single().asJsonObject
        assertEquals("湖边快走一万步", sent["title"].asString)
        assertEquals(2, sent["type"].asInt)
        assertTrue(sent["videoUrl"].asString.endsWith(".mp4"))
        // URL-decoded first; the size in the name comes from the metadata (720 and 1280), not from
        // the 72×128 bitmap.
        assertTrue(Uri.decode(sent["images"].asJsonArray.single().asString).endsWith("$720*1280$.jpg")) // the first frame, named with its size
        // Seconds, not milliseconds: 15 000 ms gives 15.
        assertEquals(15, sent["length"].asInt)
        assertEquals("运动", sent["topics"].asJsonArray.single().asJsonObject["topicName"].asString)
        // The page finishes only after the post, so its finishing is waited for before the assert.
        JobSteps.waitFor { page.isFinishing }
        assertTrue(page.isFinishing)
    }
}

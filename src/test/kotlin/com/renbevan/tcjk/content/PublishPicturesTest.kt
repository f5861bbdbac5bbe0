/*
 * Tests PublishPicturesActivity for new and edited picture posts, against a backend that serves
 * both the main and the content addresses, with a token and a user set before each test. The
 * computation scheduler is replaced by a TestScheduler, so the submit button's three-second
 * throttle only lapses when the test advances the clock. Edited posts are opened by passing an
 * existing ContentBaseEntity to show; new posts by passing file paths from openedWithTwoPictures.
 * Requests are read back from the bodies the backend kept and preview launches from the page's
 * started activities. The edit test ends by reading the post in MainActivity's recommended feed.
 */
package com.renbevan.tcjk.content

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.basemodule.basedata.PeopleInfoEntity
import com.renbevan.basemodule.basedata.TokenHelper
import com.renbevan.basemodule.basedata.UserInfoHelper
import com.renbevan.provider.utils.PreUtils
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.ui.content.fragment.ContentDisplayFragment
import com.renbevan.tcjk.ui.main.activity.MainActivity
import org.robolectric.RuntimeEnvironment
import com.google.gson.Gson
import com.renbevan.provider.URLConstant
import com.renbevan.provider.data.healthy.request.ContentBaseEntity
import com.renbevan.provider.net.RetrofitFactory
import com.renbevan.provider.server.BackendStandIn
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.content.activity.PublishPicturesActivity
import com.renbevan.tcjk.ui.content.activity.SearchTagActivity
import com.renbevan.basemodule.basedata.Topic
import com.example.photopicker.ui.ImagesPreviewActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit

/** Publish pictures: a new post's picture is uploaded and sent with it; editing a published post: unchanged it is refused, a new title goes to the server with the post's id, and the feed shows it; a picture taken out alone is a change that is sent; a picture dragged to another place is the one its preview deletes. */
@RunWith(RobolectricTestRunner::class)
class PublishPicturesTest {
    private val backend = BackendStandIn()
    private val clock = TestScheduler() // the submit button takes one click per 3 s

    @Before
    fun startBackend() {
        backend.start()
        URLConstant.BASE_URL = backend.baseUrl
        // PreUtils and URLConstant each hold both a service and a content address, so all four are
        // pointed at the backend.
        PreUtils.servicePath = backend.baseUrl
        PreUtils.contentPath = backend.contentUrl
        URLConstant.BASE_CONTENT_URL = backend.contentUrl
        RetrofitFactory.retrofit = null
        val app = RuntimeEnvironment.getApplication()
        // A token and a user are stored so the page runs as signed in.
        TokenHelper.updateAuthorization(app, "token-13800138000")
        // id 21 shows up in uploaded picture paths, as the new-post test checks under
        // articleImage/21.
        UserInfoHelper.updateUserInfo(PeopleInfoEntity().apply { id = "21"; userId = "1001"; familyId = "55"; profile = true }, app)
        // Every request for the computation scheduler gets the same TestScheduler, so timed work
        // waits for clock.advanceTimeBy.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
    }

    @After
    fun stopBackend() {
        // reset restores the default schedulers so the frozen clock does not reach other tests.
        RxJavaPlugins.reset()
        backend.stop()
    }

    @Test
    fun editedPostNeedsAChangeAndTitleBeforeItIsSent() {
        // A published post with one picture and one topic, parsed as the page would receive it for
        // editing.
        val post = Gson().fromJson("""{"id":"c9","title":"晨练心得","content":"坚持三十天","status":1,"type":1,
            "images":["https://oss-bucket.example/a.jpg"],"topics":[{"topicId":"t1","topicName":"运动"}]}""", ContentBaseEntity::class.java)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        PublishPicturesActivity.show(host, post, true)
        val page = Robolectric.buildActivity(PublishPicturesActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val title = page.findViewById<EditText>(R.id.picture_title)
        val submit = page.findViewById<View>(R.id.submit)
        assertEquals("晨练心得", title.text.toString())

        // Pressed with nothing changed, the page refuses with a toast and sends nothing.
        JobSteps.press(submit)
        ShadowLooper.idleMainLooper()
        assertEquals("请修改内容后再提交", ShadowToast.getTextOfLatestToast())

        // A title of only a space disables submit, so whitespace counts as empty.
        title.setText(" ")
        assertFalse(submit.isEnabled)
        title.setText("晨练三十天")
        assertTrue(submit.isEnabled)
        // The refused press already used up the 3 s window, so the clock is moved past it before
        // the next press can go through.
        clock.advanceTimeBy(3, TimeUnit.SECONDS)
        JobSteps.press(submit)
        JobSteps.waitFor { backend.kept("api/ca/content/content").isNotEmpty() }
        val sent = backend.kept("api/ca/content/content").single().asJsonObject
        // The id c9 goes with the request, making it an edit; the picture and topic pass through
        // unchanged.
        assertEquals("c9", sent["id"].asString)
        assertEquals("晨练三十天", sent["title"].asString)
        assertEquals("https://oss-bucket.example/a.jpg", sent["images"].asJsonArray.single().asString)
        assertEquals("运动", sent["topics"].asJsonArray.single().asJsonObject["topicName"].asString)
        JobSteps.waitFor { page.isFinishing }
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast())

        // the content tab's recommended feed shows the post as the server now has it
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        JobSteps.press(main.findViewById<View>(R.id.ll_main_content))
        ShadowLooper.idleMainLooper()
        // The content tab holds more than one ContentDisplayFragment; the one with KEY_CONTENT_KEY
        // 1 is the recommended feed.
        val feed = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<ContentDisplayFragment>().first { it.arguments!!.getInt(ContentDisplayFragment.KEY_CONTENT_KEY) == 1 }
        val list = feed.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        JobSteps.waitFor { list.adapter!!.itemCount > 0 }
        // Measured and laid out at 1080 by 1920 so the feed's rows are bound before texts searches
        // them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        assertTrue(texts(list).contains("晨练三十天"))
    }

    @Test
    fun editedPostWithAPictureTakenOutIsSent() {
        val post = Gson().fromJson("""{"id":"c9","title":"晨练心得","content":"坚持三十天","status":1,"type":1,
            "images":["https://oss-bucket.example/a.jpg","https://oss-bucket.example/b.jpg"],"topics":[{"topicId":"t1","topicName":"运动"}]}""", ContentBaseEntity::class.java)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        PublishPicturesActivity.show(host, post, true)
        val page = Robolectric.buildActivity(PublishPicturesActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()

        // only the pictures change: the second one is taken out through its preview
        JobSteps.press(JobSteps.rows(page.findViewById(R.id.rv_pictures))[1])
        val preview = shadowOf(page).nextStartedActivity
        assertEquals(ImagesPreviewActivity::class.java.name, preview.component!!.className)
        // The preview was opened on one picture, so index 0 names that picture, the second row's
        // b.jpg.
        shadowOf(page).receiveResult(preview, Activity.RESULT_OK, Intent(preview).putExtra(ImagesPreviewActivity.KEY_RESULT_INDEX, 0))

        // No clock advance is needed here: no earlier press started the throttle.
        JobSteps.press(page.findViewById(R.id.submit))
        assertTrue(JobSteps.waitFor { backend.kept("api/ca/content/content").isNotEmpty() })
        val sent = backend.kept("api/ca/content/content").single().asJsonObject
        assertEquals("c9", sent["id"].asString)
        // Only a.jpg remains, so removing one picture with nothing else edited still counts as a
        // change.
        assertEquals(listOf("https://oss-bucket.example/a.jpg"), sent["images"].asJsonArray.map { it.asString })
    }

    @Test
    fun aPictureDraggedBehindAnotherIsTheOneItsPreviewDeletes() {
        val (pictures, page) = openedWithTwoPictures()
        val list = page.findViewById<RecyclerView>(R.id.rv_pictures)
        ShadowLooper.idleMainLooper()
        // Children 0 and 1 are walk and swim in the order openedWithTwoPictures passes them.
        val (walk, swim) = (0..1).map { list.getChildAt(it) }

        // the walk is held until it lifts, dragged past the swim and let go: the swim comes first now
        val (x, y, by) = listOf(walk.left + walk.width / 2f, walk.top + walk.height / 2f, (swim.right - walk.left).toFloat())
        val down = SystemClock.uptimeMillis()
        // Every event keeps the same down time and y; only x moves by dx.
        val touch = { action: Int, dx: Float -> list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x + dx, y, 0)) }
        touch(MotionEvent.ACTION_DOWN, 0f)
        // Idling past the long-press timeout lets the hold start the drag before any move arrives.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100L, TimeUnit.MILLISECONDS)
        (1..10).forEach { touch(MotionEvent.ACTION_MOVE, by * it / 10); ShadowLooper.idleMainLooper() }
        touch(MotionEvent.ACTION_UP, by)
        // One second of idling lets the drop and the move animations finish before positions are
        // compared.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(swim.left < walk.left)

        JobSteps.press(walk)
        val preview = shadowOf(page).nextStartedActivity
        // walk is now in the second place, yet its preview still holds walk's path, so the preview
        // follows the picture and not the slot.
        assertEquals(listOf(pictures[0].path), preview.getStringArrayListExtra(ImagesPreviewActivity.IMAGE_PATH))
        shadowOf(page).receiveResult(preview, Activity.RESULT_OK, Intent(preview).putExtra(ImagesPreviewActivity.KEY_RESULT_INDEX, 1))
        // Moving the TestScheduler 3 s on lets any timed work waiting on it run before the next
        // press.
        clock.advanceTimeBy(3, TimeUnit.SECONDS)
        ShadowLooper.idleMainLooper()
        JobSteps.press(list.getChildAt(0))
        // After the deletion, the first tile's preview shows swim's path.
        assertEquals(listOf(pictures[1].path), shadowOf(page).nextStartedActivity.getStringArrayListExtra(ImagesPreviewActivity.IMAGE_PATH))
    }

    @Test
    fun aNewPostUploadsItsPicturesAndSendsItOnTheFirstPress() {
        val (pictures, page) = openedWithTwoPictures()
        JobSteps.rows(page.findViewById(R.id.rv_pictures))
        page.findViewById<EditText>(R.id.picture_title).setText("晨跑五公里")
        page.findViewById<EditText>(R.id.picture_content).setText("天气正好")
        JobSteps.press(page.findViewById(R.id.tv_add_tags))
        // The tag page answers with one Topic under KEY_CHOICE_TAGS.
        shadowOf(page).receiveResult(shadowOf(page).nextStartedActivity, Activity.RESULT_OK,
            Intent().putExtra(SearchTagActivity.KEY_CHOICE_TAGS, arrayListOf(Topic("t1", "运动"))))

        // both pictures are compressed and uploaded at once: the first press sends the post with both
        JobSteps.press(page.findViewById(R.id.submit))
        assertTrue(JobSteps.waitFor { backend.kept("api/ca/content/content").isNotEmpty() })
        val images = backend.kept("api/ca/content/content").single().asJsonObject["images"].asJsonArray.map { it.asString }
        // Two pictures were picked, so two URLs are sent with the single request.
        assertEquals(2, images.size)
        // The part of each URL after its host is looked up under oss/k8s-tcjk-main in filesDir; a
        // nonzero length shows the compressed bytes arrived.
        images.forEach { image ->
            assertTrue(image, image.startsWith("https://oss-bucket.example/Android/articleImage/21"))
            assertTrue(File(RuntimeEnvironment.getApplication().filesDir, "oss/k8s-tcjk-main/" + image.removePrefix("https://oss-bucket.example/")).length() > 0)
        }
    }

    /** Two pictures, walk and swim, and the page opened on them as the picture picker opens it. */
    private fun openedWithTwoPictures(): Pair<List<File>, PublishPicturesActivity> {
        val app = RuntimeEnvironment.getApplication()
        // Each file is a real 40 by 30 JPEG at quality 90, so compressing and uploading it have
        // image data to read.
        val pictures = listOf("walk.jpg", "swim.jpg").map { name ->
            File(app.cacheDir, name).apply { outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) } }
        }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // This overload of show takes file paths for a new post; the edit tests use the one taking
        // a post and a flag.
        PublishPicturesActivity.show(host, ArrayList(pictures.map { it.path }))
        return pictures to Robolectric.buildActivity(PublishPicturesActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    /**
     * Collects every TextView's text depth first, the view itself before its children.
     */
    private fun texts(v: View): List<String> = (if (v is TextView) listOf(v.text.toString()) else emptyList()) +
        (if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList())
}

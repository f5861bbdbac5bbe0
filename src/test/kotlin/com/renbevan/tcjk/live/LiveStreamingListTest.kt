/*
 * Opens the live streaming list twice against the Served rule's backend. With nothing recorded,
 * the list section hides and the empty notice shows. With a recorded hostList of three streams,
 * the hot section's more button appears and starts the classify list. Only the started intent is
 * checked; the classify list itself is never built.
 */
package com.renbevan.tcjk.live

import com.renbevan.tcjk.JobSteps
import android.view.View
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.liveStreaming.LiveStreamingListActivity
import com.renbevan.tcjk.ui.liveStreaming.activities.LiveStreamingClassifyListActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Live streaming list: with no streams on the server the empty notice shows; with three hot streams "more" opens the hot streams' list. */
@RunWith(RobolectricTestRunner::class)
class LiveStreamingListTest {
    @get:Rule
    val served = JobSteps.Served()
    private val backend get() = served.backend

    @Test
    fun anEmptyListShowsItsNoticeAndMoreOpensTheHotStreams() {
        val activity = Robolectric.buildActivity(LiveStreamingListActivity::class.java).setup().get()
        val list = activity.findViewById<View>(R.id.ll_live_list)
        // Polls for up to five seconds, draining the main looper every 20 ms so the list's
        // response can be handled. The assert after the loop reports a timeout.
        val end = System.currentTimeMillis() + 5000
        while (list.visibility != View.GONE && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertEquals(View.GONE, list.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ll_empty).visibility)

        // "more" shows once three hot streams are on the server
        JobSteps.record(backend, "api/ca/live/applicationLive", """{"hostList":[{"liveId":1,"title":"高血压的日常管理","liveTime":"2026-12-20 09:00:00"},
            {"liveId":2,"title":"糖尿病饮食","liveTime":"2026-12-20 10:00:00"},{"liveId":3,"title":"睡眠与健康","liveTime":"2026-12-20 11:00:00"}]}""")
        val again = Robolectric.buildActivity(LiveStreamingListActivity::class.java).setup().get()
        JobSteps.waitFor { again.findViewById<View>(R.id.btn_more_hot).isShown }
        JobSteps.press(again.findViewById<View>(R.id.btn_more_hot))
        val more = shadowOf(again).nextStartedActivity
        assertEquals(LiveStreamingClassifyListActivity::class.java.name, more.component!!.className)
        // The default of 0 makes a missing extra fail; 1 is the state the hot section sends.
        assertEquals(1, more.getIntExtra("KEY_LIVE_STATE", 0))
    }
}

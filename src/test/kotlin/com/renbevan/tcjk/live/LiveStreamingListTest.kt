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

/** Live streaming list: with no streams on the server the empty notice shows; "more" opens the hot streams' list. */
@RunWith(RobolectricTestRunner::class)
class LiveStreamingListTest {
    @get:Rule
    val served = JobSteps.Served()
    private val backend get() = served.backend

    @Test
    fun anEmptyListShowsItsNoticeAndMoreOpensTheHotStreams() {
        val activity = Robolectric.buildActivity(LiveStreamingListActivity::class.java).setup().get()
        val list = activity.findViewById<View>(R.id.ll_live_list)
        val end = System.currentTimeMillis() + 5000
        while (list.visibility != View.GONE && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertEquals(View.GONE, list.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ll_empty).visibility)

        JobSteps.press(activity.findViewById<View>(R.id.btn_more_hot))
        val more = shadowOf(activity).nextStartedActivity
        assertEquals(LiveStreamingClassifyListActivity::class.java.name, more.component!!.className)
        assertEquals(1, more.getIntExtra("KEY_LIVE_STATE", 0))
    }
}

/*
 * Records a stream planned for tomorrow, opens its detail screen as an audience member and books
 * it. It then checks that the booking schedules a reminder through WorkManager. Before the press,
 * the screen's button, price and booking count are checked against the recorded applicationLive
 * reply.
 */
package com.renbevan.tcjk.live

import android.widget.TextView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.renbevan.tcjk.R
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.ui.liveStreaming.activities.LiveStreamDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/** Live detail: a planned stream shows its details and can be booked, which sets a reminder before it starts. */
@RunWith(RobolectricTestRunner::class)
class LiveStreamDetailTest {
    @get:Rule
    val served = JobSteps.Served()
    private val backend get() = served.backend

    @Test
    fun bookAPlannedStream() {
        // 86_400_000 ms is 24 hours, so liveTime is this time tomorrow, formatted as the reply's
        // text date.
        val tomorrow = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(System.currentTimeMillis() + 86_400_000))
        JobSteps.record(backend, "api/ca/live/applicationLive", """{"liveId":7,"title":"高血压的日常管理","username":"李医生","liveTime":"$tomorrow",
            "isToll":0,"reserveNum":12,"reserveVirtualNum":3,"isReserve":false}""")
        val app = RuntimeEnvironment.getApplication()
        LiveStreamDetailActivity.show(app, 7L, LiveStreamDetailActivity.ROLE_AUDIENCE) // as the list opens a forecast
        val screen = Robolectric.buildActivity(LiveStreamDetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val action = screen.findViewById<TextView>(R.id.btn_action)
        // Not asserted on its own; the assertEquals right after reports the text the button
        // actually shows.
        JobSteps.waitFor { action.text.toString() == "预约直播" }
        assertEquals("预约直播", action.text.toString())
        assertEquals("高血压的日常管理", screen.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("免费", screen.findViewById<TextView>(R.id.tv_price).text.toString())
        // The count adds the real and the virtual bookings: 12 + 3 gives 15.
        assertEquals("15人已预约", screen.findViewById<TextView>(R.id.tv_reserve_count).text.toString())

        JobSteps.press(action)
        assertTrue(JobSteps.waitFor { ShadowToast.showedToast("预约成功") })
        // The unique work name ends in the liveId, 7, and get waits at most five seconds. One item
        // in state ENQUEUED means one reminder is waiting and has not yet run.
        val reminder = WorkManager.getInstance(app).getWorkInfosForUniqueWork("live_7").get(5, TimeUnit.SECONDS)
        assertEquals(WorkInfo.State.ENQUEUED, reminder.single().state)
    }
}

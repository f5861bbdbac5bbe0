/*
 * Checks that the lottery task screen renders each task's status from the userTasks response and
 * sends the open task onward. Two records on the same path make up the task list before the
 * activity is built, so the screen's first request sees both. The test then idles the main looper
 * until the first label changes. Finally it presses the second status and reads the activity that
 * was started.
 */
package com.renbevan.tcjk.lottery

import android.widget.TextView
import com.renbevan.tcjk.R
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.ui.lottery.activity.LotteryTaskActivity
import com.renbevan.tcjk.ui.main.activity.DepartmentActivity
import org.jetbrains.anko.internals.AnkoInternals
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
import org.robolectric.shadows.ShadowLooper

/** Lottery tasks: a task the server reports done is shown done and shut; an open one leads to where it is done. */
@RunWith(RobolectricTestRunner::class)
class LotteryTaskTest {
    @get:Rule
    val served = JobSteps.Served()
    private val backend get() = served.backend

    @Test
    fun doneTasksAreShutAndOpenOnesLeadOn() {
        // The complete flag drives each status. The first record has 1, so it is shown done and
        // disabled. The second has 0, so it stays enabled.
        JobSteps.record(backend, "api/ca/activityInfo/userTasks", """{"activityId":"A1","type":1,"text":"每日登录","complete":1}""")
        JobSteps.record(backend, "api/ca/activityInfo/userTasks", """{"activityId":"A1","type":2,"text":"咨询医生","complete":0}""")
        val app = RuntimeEnvironment.getApplication()
        // as the activity page's startLotteryTask opens it
        val intent = AnkoInternals.createIntent(app, LotteryTaskActivity::class.java, arrayOf("activityId" to "A1"))
        val screen = Robolectric.buildActivity(LotteryTaskActivity::class.java, intent).setup().get()
        val first = screen.findViewById<TextView>(R.id.tvTaskOneStatus)
        val second = screen.findViewById<TextView>(R.id.tvTaskTwoStatus)
        // This is a hand-rolled wait of up to five seconds. Every 20 ms it idles the main looper
        // so posted UI updates run, and it stops early once the first label changes. If time runs
        // out, the assertion below reports whatever label it found.
        val end = System.currentTimeMillis() + 5000
        while (first.text.toString() != "已完成" && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertEquals("已完成", first.text.toString())
        assertFalse(first.isEnabled)
        assertEquals("去咨询", second.text.toString())
        assertTrue(second.isEnabled)

        JobSteps.press(second)
        // nextStartedActivity removes the recorded start from the queue, so the press on the open
        // task must itself have launched DepartmentActivity.
        assertEquals(DepartmentActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }
}

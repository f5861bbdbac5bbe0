/*
 * Checks the circle screens under Robolectric, each test with a backend taken from the Served
 * rule. Circle data comes from the api/ca/im/saveGroup reply, which is set for each test with
 * JobSteps.record or left as the backend gives it. Tests wait for that asynchronous load before
 * reading views. Each page is opened the way the app opens it, by building the activity from the
 * intent its host started. Two tests recreate a page to check that its open dialog comes back, and
 * the complaint test signs in first and reads the request body the backend kept.
 */
package com.renbevan.tcjk.circle

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.google.gson.Gson
import com.renbevan.provider.data.healthy.response.CircleDetailRes
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.circle.activity.ChatMessageActivity
import com.renbevan.tcjk.ui.circle.activity.CirclePaySucceedActivity
import com.renbevan.tcjk.ui.circle.activity.CircleSummaryActivity
import com.renbevan.tcjk.ui.circle.activity.ComplaintCircleActivity
import com.renbevan.tcjk.ui.circle.activity.ComplaintDetailActivity
import com.renbevan.tcjk.ui.circle.dialog.ReceiveRewardDialog
import com.renbevan.tcjk.ui.dialog.CircleIntroDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** Circle detail: a circle the server reports with status 0 (off the shelf) shows so and can't be joined; an open circle with places is
 * joined from its 立即加入 below the page, which opens the circle's chat. A complaint about a circle, its kind chosen, is sent with its text alone. */
@RunWith(RobolectricTestRunner::class)
class CircleDetailTest {
    /**
     * Applied as a JUnit rule around each test; backend below always reads through it.
     */
    @get:Rule
    val served = JobSteps.Served()
    private val backend get() = served.backend

    @Test
    fun offShelfCircleCannotBeJoined() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        CircleSummaryActivity.show(host, "group0707")
        val detail = Robolectric.buildActivity(CircleSummaryActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val join = detail.findViewById<TextView>(R.id.btn_apply_join)
        // The join button has no text until the circle has loaded, so its first text marks the
        // load as done.
        JobSteps.waitFor { join.text.isNotEmpty() }
        assertEquals("圈子已下架", ShadowToast.getTextOfLatestToast())
        assertEquals("圈子已下架，不能加入", join.text.toString())
        assertFalse(join.isEnabled)
        assertEquals("成员(0)", detail.findViewById<TextView>(R.id.member_ship_num).text.toString())
    }

    @Test
    fun openCircleIsJoinedAndOpensItsChat() {
        // Unlike the off-shelf circle, this reply has status 1 and one member, and the test
        // expects it to offer joining.
        JobSteps.record(backend, "api/ca/im/saveGroup", """{"groupIdIm":"group0909","groupName":"健走圈","groupIntroduce":"饭后一起走一走",
            "createImUserId":"1002ca","type":1,"status":1,"groupPeopleNum":1,"memberList":[{"imUserId":"1002ca","userName":"王芳","role":1}]}""")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        CircleSummaryActivity.show(host, "group0909")
        val detail = Robolectric.buildActivity(CircleSummaryActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val join = detail.findViewById<TextView>(R.id.btn_apply_join)
        // The result of waitFor is asserted, so a page that never offers joining fails here.
        assertTrue(JobSteps.waitFor { join.text.toString() == "立即加入" })
        JobSteps.press(join)
        // Peeking leaves the intent queued, so the nextStartedActivity call below still takes it.
        assertTrue(JobSteps.waitFor { shadowOf(detail).peekNextStartedActivity() != null })
        val chat = shadowOf(detail).nextStartedActivity
        assertEquals(ChatMessageActivity::class.java.name, chat.component!!.className)
        // The chat opens for the circle itself: its group id goes in as toChatImUserId.
        assertEquals("group0909", chat.getStringExtra("toChatImUserId"))
    }

    @Test
    fun introductionIsRecreatedWithThePage() {
        // No member list here; the test needs only the introduction text.
        JobSteps.record(backend, "api/ca/im/saveGroup", """{"groupIdIm":"group0505","groupName":"健走圈","groupIntroduce":"饭后一起走一走",
            "createImUserId":"1002ca","type":1,"status":1}""")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        CircleSummaryActivity.show(host, "group0505")
        val detail = Robolectric.buildActivity(CircleSummaryActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val summary = detail.get().findViewById<TextView>(R.id.tv_circle_summary)
        assertTrue(JobSteps.waitFor { summary.text.isNotEmpty() })
        // Pressing the summary opens the full introduction as a CircleIntroDialog.
        JobSteps.press(summary)
        detail.recreate() // a rotation while the whole introduction is open
        ShadowLooper.idleMainLooper()
        // After recreate, the fragment manager must restore the dialog; the test does not reopen
        // it.
        assertTrue(detail.get().supportFragmentManager.fragments.any { it is CircleIntroDialog })
    }

    @Test
    fun complaintWithTextAloneIsSent() {
        JobSteps.signIn()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ComplaintCircleActivity.show(host, "group0909")
        val kinds = Robolectric.buildActivity(ComplaintCircleActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // Picking a complaint kind starts the detail page, which is built here from the intent
        // that kinds started.
        JobSteps.press(kinds.findViewById(R.id.rlRumor))
        val complaint = Robolectric.buildActivity(ComplaintDetailActivity::class.java, shadowOf(kinds).nextStartedActivity).setup().get()
        // Only text is entered before submitting; no images are added.
        complaint.findViewById<EditText>(R.id.et_content).setText("圈里有人发假药广告")
        JobSteps.press(complaint.findViewById(R.id.tv_submit))
        // Submitting finishes the page once the complaint is sent, and the body is read only after
        // that.
        assertTrue(JobSteps.waitFor { complaint.isFinishing })
        val sent = backend.kept("api/ca/complaint/complaintGroup").single().asJsonObject
        assertEquals("圈里有人发假药广告", sent["detail"].asString)
        assertEquals("group0909", sent["groupIdIm"].asString)
        // With no images, the images field is the string "[]", not a JSON array.
        assertEquals("[]", sent["images"].asString)
    }

    @Test
    fun rewardIsRecreatedWithThePaidCircle() {
        // The paid circle is built straight from JSON instead of being fetched, with type 2 and
        // empty lists.
        val circle = Gson().fromJson("""{"groupIdIm":"group0909","groupName":"健走圈","groupIntroduce":"饭后一起走一走","createImUserId":"1002ca",
            "groupLabel":[],"groupLabelStr":"","groupUrl":"","type":2,"videoCount":3,"mealList":[],"memberList":[]}""", CircleDetailRes::class.java)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        CirclePaySucceedActivity.show(host, circle, null)
        val paid = Robolectric.buildActivity(CirclePaySucceedActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        ShadowLooper.idleMainLooper()
        // The reward dialog opens on start without any press, under the tag ReceiveRewardDialog.
        assertTrue(paid.get().supportFragmentManager.findFragmentByTag("ReceiveRewardDialog") is ReceiveRewardDialog)
        paid.recreate() // a rotation while the reward is open
        ShadowLooper.idleMainLooper()
        // After recreate, the same tag must still hold a ReceiveRewardDialog.
        assertTrue(paid.get().supportFragmentManager.findFragmentByTag("ReceiveRewardDialog") is ReceiveRewardDialog)
    }
}

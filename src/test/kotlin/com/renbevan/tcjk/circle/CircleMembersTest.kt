package com.renbevan.tcjk.circle

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.circle.activity.CircleDetailNewActivity
import com.renbevan.tcjk.ui.circle.activity.CircleMembersActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Circle members, as the circle's info page opens them for its creator (its members row): invite and remove are offered; a member list of one or none closes the page. */
@RunWith(RobolectricTestRunner::class)
class CircleMembersTest {
    @get:Rule
    val served = JobSteps.SignedIn()
    private val backend get() = served.backend

    @Test
    fun creatorSeesMemberActionsAndAnEmptyCircleCloses() {
        JobSteps.record(backend, "api/ca/im/getGroupDetail", """{"groupIdIm":"group0808","groupName":"晨跑圈","createImUserId":"1001ca","type":1,"status":1}""")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        CircleDetailNewActivity.show(host, "group0808", false)
        val info = Robolectric.buildActivity(CircleDetailNewActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        JobSteps.waitFor { info.mIsCreater }
        JobSteps.press(info.findViewById(R.id.rl_viewCircleMembers))
        val members = Robolectric.buildActivity(CircleMembersActivity::class.java, shadowOf(info).nextStartedActivity).setup().get()
        assertEquals(View.VISIBLE, members.findViewById<View>(R.id.tv_inviteMember).visibility)
        assertEquals(View.VISIBLE, members.findViewById<View>(R.id.tv_removeMember).visibility)
        JobSteps.waitFor { members.isFinishing }
        assertEquals("圈子成员（0）", members.findViewById<TextView>(R.id.header_title).text.toString())
        assertTrue(members.isFinishing)
    }
}

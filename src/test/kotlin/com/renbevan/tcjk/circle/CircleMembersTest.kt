package com.renbevan.tcjk.circle

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.circle.activity.CircleMembersActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Circle members, as the circle's info page opens them for its creator: invite and remove are offered; a member list of one or none closes the page. */
@RunWith(RobolectricTestRunner::class)
class CircleMembersTest {
    @get:Rule
    val served = JobSteps.Served()
    private val backend get() = served.backend

    @Test
    fun creatorSeesMemberActionsAndAnEmptyCircleCloses() {
        val start = Intent(RuntimeEnvironment.getApplication(), CircleMembersActivity::class.java)
            .putExtra("group_id", "group0808").putExtra("is_creater", true).putExtra("circle_type", "1").putExtra("circle_status", 1)
        val members = Robolectric.buildActivity(CircleMembersActivity::class.java, start).setup().get()
        assertEquals(View.VISIBLE, members.findViewById<View>(R.id.tv_inviteMember).visibility)
        assertEquals(View.VISIBLE, members.findViewById<View>(R.id.tv_removeMember).visibility)
        JobSteps.waitFor { members.isFinishing }
        assertEquals("圈子成员（0）", members.findViewById<TextView>(R.id.header_title).text.toString())
        assertTrue(members.isFinishing)
    }
}

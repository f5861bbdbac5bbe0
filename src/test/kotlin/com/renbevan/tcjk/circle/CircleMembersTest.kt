package com.renbevan.tcjk.circle

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.circle.activity.ChangeCircleNameActivity
import com.renbevan.tcjk.ui.circle.activity.CircleDetailNewActivity
import com.renbevan.tcjk.ui.circle.activity.CircleMembersActivity
import com.renbevan.tcjk.ui.circle.activity.EditCircleInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Circle members, as the circle's info page opens them for its creator (its members row), also after the creator renamed the circle: invite
 * and remove are offered; a member list of one or none closes the page. The creator's 编辑圈子资料 on that page opens the edit page. */
@RunWith(RobolectricTestRunner::class)
class CircleMembersTest {
    @get:Rule
    val served = JobSteps.SignedIn()
    private val backend get() = served.backend

    @Test
    fun creatorSeesMemberActionsAndAnEmptyCircleCloses() {
        JobSteps.record(backend, "api/ca/im/saveGroup", """{"groupIdIm":"group0808","groupName":"晨跑圈","groupIntroduce":"每天早上一起跑",
            "createImUserId":"1001ca","type":1,"status":1}""")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        CircleDetailNewActivity.show(host, "group0808", false)
        val info = Robolectric.buildActivity(CircleDetailNewActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        JobSteps.waitFor { info.mIsCreater }

        // the creator renames the circle: the info page reads it again with the new name, its introduction kept
        JobSteps.press(info.findViewById(R.id.ll_change_circleName))
        val rename = Robolectric.buildActivity(ChangeCircleNameActivity::class.java, shadowOf(info).nextStartedActivity).setup().get()
        rename.findViewById<EditText>(R.id.et_remarkName).setText("夜跑圈")
        JobSteps.press(rename.findViewById(R.id.submit))
        assertTrue(JobSteps.waitFor { info.findViewById<TextView>(R.id.circle_name).text.toString() == "夜跑圈" })
        assertEquals("每天早上一起跑", info.findViewById<TextView>(R.id.circle_summary).text.toString())
        JobSteps.press(info.findViewById(R.id.rl_viewCircleMembers))
        val members = Robolectric.buildActivity(CircleMembersActivity::class.java, shadowOf(info).nextStartedActivity).setup().get()
        assertEquals(View.VISIBLE, members.findViewById<View>(R.id.tv_inviteMember).visibility)
        assertEquals(View.VISIBLE, members.findViewById<View>(R.id.tv_removeMember).visibility)
        JobSteps.waitFor { members.isFinishing }
        assertEquals("圈子成员（0）", members.findViewById<TextView>(R.id.header_title).text.toString())
        assertTrue(members.isFinishing)
    }

    @Test
    fun creatorsEditButtonOpensTheEditPage() {
        JobSteps.record(backend, "api/ca/im/saveGroup", """{"groupIdIm":"group0606","groupName":"晨跑圈","groupIntroduce":"每天早上一起跑",
            "createImUserId":"1001ca","type":1,"status":1}""")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        CircleDetailNewActivity.show(host, "group0606", false)
        val info = Robolectric.buildActivity(CircleDetailNewActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        JobSteps.waitFor { info.mIsCreater }
        val edit = info.findViewById<TextView>(R.id.logout_circle)
        assertEquals("编辑圈子资料", edit.text.toString())
        JobSteps.press(edit)
        assertEquals(EditCircleInfoActivity::class.java.name, shadowOf(info).nextStartedActivity.component!!.className)
    }
}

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
import com.renbevan.tcjk.ui.circle.activity.SetPriceActivity
import com.renbevan.tcjk.ui.dialog.CommonStringDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Circle members, as the circle's info page opens them for its creator (its members row), also after the creator renamed the circle: invite
 * and remove are offered; a member list of one or none closes the page. The creator's 编辑圈子资料 on that page opens the edit page, and
 * a fee the creator sets goes to the server to the cent. */
@RunWith(RobolectricTestRunner::class)
class CircleMembersTest {
    @get:Rule
    val served = JobSteps.SignedIn()
    private val backend get() = served.backend

    @Test
    fun creatorSeesMemberActionsAndAnEmptyCircleCloses() {
        val info = creatorsInfoPage("group0808")

        // the creator renames the circle: the info page reads it again with the new name, its introduction kept
        JobSteps.press(info.findViewById(R.id.ll_change_circleName))
        // The rename page is built from the intent the info page started, so submitting it updates
        // the same group.
        val rename = Robolectric.buildActivity(ChangeCircleNameActivity::class.java, shadowOf(info).nextStartedActivity).setup().get()
        rename.findViewById<EditText>(R.id.et_remarkName).setText("夜跑圈")
        JobSteps.press(rename.findViewById(R.id.submit))
        // Waiting for the new name shows that the info page loaded the group again. The unchanged
        // summary on the next line shows that the rest of the data came back as before.
        assertTrue(JobSteps.waitFor { info.findViewById<TextView>(R.id.circle_name).text.toString() == "夜跑圈" })
        assertEquals("每天早上一起跑", info.findViewById<TextView>(R.id.circle_summary).text.toString())
        JobSteps.press(info.findViewById(R.id.rl_viewCircleMembers))
        val members = Robolectric.buildActivity(CircleMembersActivity::class.java, shadowOf(info).nextStartedActivity).setup().get()
        assertEquals(View.VISIBLE, members.findViewById<View>(R.id.tv_inviteMember).visibility)
        assertEquals(View.VISIBLE, members.findViewById<View>(R.id.tv_removeMember).visibility)
        // The members page closes itself once the member list comes back empty. isFinishing is
        // then asserted separately below.
        JobSteps.waitFor { members.isFinishing }
        // The header is read after the empty list has arrived, so its count is zero.
        assertEquals("圈子成员（0）", members.findViewById<TextView>(R.id.header_title).text.toString())
        assertTrue(members.isFinishing)
    }

    @Test
    fun creatorsEditButtonOpensTheEditPage() {
        val info = creatorsInfoPage("group0606")
        // For the creator, the view with id logout_circle carries the edit text, and pressing it
        // opens the edit page.
        val edit = info.findViewById<TextView>(R.id.logout_circle)
        assertEquals("编辑圈子资料", edit.text.toString())
        JobSteps.press(edit)
        assertEquals(EditCircleInfoActivity::class.java.name, shadowOf(info).nextStartedActivity.component!!.className)
    }

    @Test
    fun feeSetByTheCreatorReachesTheServerToTheCent() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        SetPriceActivity.show(host, 7, 3, "group0606")
        // The price page is started for a result, so its intent is taken from
        // nextStartedActivityForResult and not from nextStartedActivity.
        val page = Robolectric.buildActivity(SetPriceActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent).setup().get()
        // 1.13 must arrive as inGroupCost 113, the price in cents. As a double, 1.13 * 100 is
        // 112.99999999999999, so truncating that product would give 112.
        page.findViewById<EditText>(R.id.price_edit).setText("1.13")
        page.findViewById<EditText>(R.id.note_edit).setText("每月入圈费用")
        JobSteps.press(page.findViewById(R.id.btn_complete))
        ShadowLooper.idleMainLooper()
        // Completing shows a CommonStringDialog in the page's own fragment manager, and single()
        // fails if none or several are shown.
        val confirm = page.supportFragmentManager.fragments.filterIsInstance<CommonStringDialog>().single().requireView()
        JobSteps.press(confirm.findViewById(R.id.confirm))
        assertTrue(JobSteps.waitFor { backend.kept("api/ca/im/group/groupTypeChange").isNotEmpty() })
        assertEquals(113L, backend.kept("api/ca/im/group/groupTypeChange").single().asJsonObject["inGroupCost"].asLong)
    }

    /** The info page of user 1001's own circle [group] (晨跑圈), opened as its creator. */
    private fun creatorsInfoPage(group: String): CircleDetailNewActivity {
        // Records an open circle, with status 1 and type 1, named 晨跑圈, with the summary that the
        // rename test later expects to stay unchanged. Its creator IM id is 1001ca.
        JobSteps.record(backend, "api/ca/im/saveGroup", """{"groupIdIm":"$group","groupName":"晨跑圈","groupIntroduce":"每天早上一起跑",
            "createImUserId":"1001ca","type":1,"status":1}""")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        CircleDetailNewActivity.show(host, group, false)
        val info = Robolectric.buildActivity(CircleDetailNewActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // mIsCreater is read directly from the activity. Waiting for it makes sure the
        // creator-only views are set before the caller reads them.
        JobSteps.waitFor { info.mIsCreater }
        return info
    }
}

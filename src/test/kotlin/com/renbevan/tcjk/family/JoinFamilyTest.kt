/*
 * Opens JoinFamilyActivity for invitation 7 through a bare host, against the JobSteps.Served
 * backend, and waits until the invitation has loaded. It then checks that the invitation is
 * offered as open, presses agree and reads the one answer the backend kept. That answer must carry
 * agree true and the id the page was opened with, and a toast must confirm the join.
 */
package com.renbevan.tcjk.family

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.family.activity.JoinFamilyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Join a family from an invitation message: the open invitation offers agree and refuse; agreeing answers it on the server. */
@RunWith(RobolectricTestRunner::class)
class JoinFamilyTest {
    @get:Rule
    val served = JobSteps.Served()
    private val backend get() = served.backend

    @Test
    fun agreeingAnswersTheInvitation() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The id "7" given here is the inviteId the answer must carry as 7.
        JoinFamilyActivity.show(host, "7")
        val page = Robolectric.buildActivity(JoinFamilyActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val agree = page.findViewById<TextView>(R.id.tv_agree_join)
        val refuse = page.findViewById<TextView>(R.id.tv_refuse_invite)
        // The expiration text ending in 过期 marks the loaded invitation; the checks below would
        // otherwise see the empty layout.
        JobSteps.waitFor { page.findViewById<TextView>(R.id.tv_expiration_time).text.endsWith("过期") } // the invitation has loaded
        // A hidden status label and a visible agree button mark an invitation that is still open.
        assertEquals(View.GONE, page.findViewById<View>(R.id.tv_status).visibility)
        assertEquals(View.VISIBLE, agree.visibility)
        assertEquals("回绝邀请", refuse.text.toString())

        JobSteps.press(agree)
        // single() below checks that exactly one answer went out.
        JobSteps.waitFor { backend.kept("api/ca/users/family/agreeOrRefuseFamilyInvite").isNotEmpty() }
        val answer = backend.kept("api/ca/users/family/agreeOrRefuseFamilyInvite").single().asJsonObject
        assertEquals(true, answer["agree"].asBoolean)
        assertEquals(7L, answer["inviteId"].asLong)
        // showedToast searches every toast shown, not only the latest.
        assertTrue(JobSteps.waitFor { ShadowToast.showedToast("成功加入家庭") })
    }
}

/*
 * Drives the invite flow end to end under Robolectric, against the backend held by the
 * JobSteps.Served rule. A bare host activity starts InviteFamilyUserActivity. The test picks a
 * role and one of its pictures, types a phone number, confirms the dialog, then reads the single
 * request kept at the invite path. The same host then opens MyFamilyActivity, whose invite list
 * must show the new invitation while its member list still holds the one recorded member. The
 * @Before step stores a token and a user with userId 1001 and familyId 55, which are the values
 * the request assertions expect.
 */
package com.renbevan.tcjk.family

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.basemodule.basedata.PeopleInfoEntity
import com.renbevan.basemodule.basedata.TokenHelper
import com.renbevan.basemodule.basedata.UserInfoHelper
import com.renbevan.provider.data.healthy.FamilyItem
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.family.activity.FamilyInviteSuccessActivity
import com.renbevan.tcjk.ui.family.activity.InviteFamilyUserActivity
import com.renbevan.tcjk.ui.family.activity.MyFamilyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** Invite a family member: roles come from the resource address (the shipped file); a phone number of 11 digits and the chosen role go out in the invitation,
 * which the family page lists among those sent, its members unchanged. */
@RunWith(RobolectricTestRunner::class)
class InviteFamilyTest {
    @get:Rule
    val served = JobSteps.Served()
    /**
     * A getter rather than a stored value, so each access asks the rule for the backend of the
     * running test.
     */
    private val backend get() = served.backend

    @Before
    fun signedIn() {
        val app = RuntimeEnvironment.getApplication()
        TokenHelper.updateAuthorization(app, "token-13800138000")
        UserInfoHelper.updateUserInfo(PeopleInfoEntity().apply { id = "21"; userId = "1001"; familyId = "55"; sex = "1" }, app)
    }

    @Test
    fun invitationCarriesPhoneAndChosenRole() {
        // Records exactly one member at the member-list path, so the family page later has only 王强
        // to list.
        JobSteps.record(backend, "api/ca/users/family/selectAppFamilyMember", """{"id":"21","userId":"1001","name":"王强","isGuardian":true}""")
        // The invite page is opened the way the app opens it: show() on the host records an
        // intent, and that next started intent builds the activity under test.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        InviteFamilyUserActivity.show(host, FamilyItem(familyId = "55", familyName = "幸福一家"))
        val page = Robolectric.buildActivity(InviteFamilyUserActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val roles = page.findViewById<RecyclerView>(R.id.rv_relationShip)
        // Five relationship roles are expected; the wait is not asserted, but the press below
        // needs the rows loaded.
        JobSteps.waitFor { roles.adapter!!.itemCount == 5 }
        // The list is measured and laid out by hand at 1080 wide and at most 1600 tall, so its
        // rows exist as children; without this, getChildAt(3) would find nothing.
        roles.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST))
        roles.layout(0, 0, 1080, 1600)
        JobSteps.press(roles.getChildAt(3)) // 女儿
        val pictures = page.findViewById<RecyclerView>(R.id.rv_rolePic)
        // Choosing a role fills the picture list; of its two pictures, the second one (index 1) is
        // the one whose address ends in daughter_2.png in the request below.
        assertTrue(JobSteps.waitFor { pictures.childCount == 2 })
        JobSteps.press(pictures.getChildAt(1))
        ShadowLooper.idleMainLooper()

        val phone = page.findViewById<EditText>(R.id.et_phone)
        val send = page.findViewById<TextView>(R.id.tv_send)
        // Ten digits leave send disabled and eleven enable it, so the button follows the length of
        // the phone text.
        phone.setText("1381234567")
        assertFalse(send.isEnabled)
        phone.setText("13812345678")
        assertTrue(send.isEnabled)
        JobSteps.press(send)
        ShadowLooper.idleMainLooper()
        // The latest dialog is the confirmation; its message joins the role and the number, and
        // pressing sure is what sends the invite.
        val confirm = ShadowDialog.getLatestDialog()
        assertEquals("女儿，手机号:13812345678", confirm.findViewById<TextView>(R.id.message).text.toString())
        JobSteps.press(confirm.findViewById<TextView>(R.id.sure))

        // Waits until the backend has kept an invite; single() below then also checks that exactly
        // one went out.
        JobSteps.waitFor { backend.kept("api/ca/users/family/familyInvite").isNotEmpty() }
        val sent = backend.kept("api/ca/users/family/familyInvite").single().asJsonObject
        assertEquals("55", sent["familyId"].asString)
        assertEquals("13812345678", sent["invitePhone"].asString)
        assertEquals("女儿", sent["relationship"].asString)
        // Role 11 and the daughter_2.png address under the served resources URL are what the
        // chosen role and picture map to.
        assertEquals(11, sent["role"].asInt)
        assertEquals("${served.resources.url}/role/daughter_2.png", sent["roleUrl"].asString)
        assertEquals("1001", sent["userId"].asString)
        // Sending finishes the page and starts FamilyInviteSuccessActivity, read as the page's
        // next started intent.
        JobSteps.waitFor { page.isFinishing }
        assertEquals(FamilyInviteSuccessActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)

        // the family page: the members as they were, the invitation among those sent
        MyFamilyActivity.show(host, FamilyItem(familyId = "55", familyName = "幸福一家"))
        // The controller is kept, not just the activity, so the page can be destroyed at the end.
        val family = Robolectric.buildActivity(MyFamilyActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val invites = family.get().findViewById<RecyclerView>(R.id.rl_invite_record)
        assertTrue(JobSteps.waitFor { invites.adapter!!.itemCount > 0 })
        assertEquals(listOf("女儿 13812345678"), JobSteps.rows(invites).map { it.findViewById<TextView>(R.id.tv_relation).text.toString() })
        val members = family.get().findViewById<RecyclerView>(R.id.rl_family_member)
        // The invitation adds no member: the list still holds only the one member recorded at the
        // start.
        assertEquals(listOf("王强"), JobSteps.rows(members).map { it.findViewById<TextView>(R.id.nickname).text.toString() })
        family.destroy() // leaves the event bus
    }
}

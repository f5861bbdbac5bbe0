/*
 * Runs its own BackendStandIn instead of a JobSteps rule. Before each test it starts the backend,
 * points URLConstant.BASE_URL at it, clears RetrofitFactory.retrofit and stores the signed-in
 * user; @After stops it. The test first opens MyFamilyActivity with a named family and checks the
 * title and the invite list. It then opens the page with an intent carrying no family and checks
 * that the page closes with a toast.
 */
package com.renbevan.tcjk.family

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.basemodule.basedata.PeopleInfoEntity
import com.renbevan.basemodule.basedata.TokenHelper
import com.renbevan.basemodule.basedata.UserInfoHelper
import com.renbevan.provider.URLConstant
import com.renbevan.provider.data.healthy.FamilyItem
import com.renbevan.provider.net.RetrofitFactory
import com.renbevan.provider.server.BackendStandIn
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.family.activity.MyFamilyActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Family members page: it is titled with the family's name (cut after 8 characters) and shows its guardian the invitations sent, not its
 * members; opened without a family, it picks one from the user's list and closes when there is none. */
@RunWith(RobolectricTestRunner::class)
class MyFamilyTest {
    private val backend = BackendStandIn()

    @Before
    fun signedIn() {
        backend.start()
        // The address is set first and the client cleared after it, so nothing held in
        // RetrofitFactory.retrofit from before outlives the change.
        URLConstant.BASE_URL = backend.baseUrl
        RetrofitFactory.retrofit = null
        val app = RuntimeEnvironment.getApplication()
        TokenHelper.updateAuthorization(app, "token-13800138000")
        UserInfoHelper.updateUserInfo(PeopleInfoEntity().apply { id = "21"; userId = "1001"; familyId = "55" }, app)
    }

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun familyPageNamesTheFamilyOrClosesWithoutOne() {
        JobSteps.record(backend, "api/ca/users/family/selectAppFamilyMember", """{"id":"21","userId":"1001","name":"王强","isGuardian":true}""")
        // One sent invitation for family 55; its row text joins relationship and phone with a
        // space.
        JobSteps.record(backend, "api/ca/users/family/queryInviteListByFamilyId", """{"familyId":55,"id":3,"invitePhone":"13812345678",
            "relationship":"女儿","role":11,"state":0}""")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        MyFamilyActivity.show(host, FamilyItem(familyId = "55", familyName = "王家大院的幸福一家人"))
        val family = Robolectric.buildActivity(MyFamilyActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        // The name has ten characters, so the first eight are kept and three dots added:
        // 王家大院的幸福一...
        assertEquals("王家大院的幸福一...", family.get().findViewById<TextView>(R.id.header_title).text.toString())
        val invites = family.get().findViewById<RecyclerView>(R.id.rl_invite_record)
        assertTrue(JobSteps.waitFor { invites.adapter!!.itemCount > 0 })
        assertEquals(listOf("女儿 13812345678"), JobSteps.rows(invites).map { it.findViewById<TextView>(R.id.tv_relation).text.toString() })
        family.destroy() // leaves the event bus

        // A bare intent with no FamilyItem, so the page must turn to the user's family list; no
        // family list is recorded on this backend.
        val none = Robolectric.buildActivity(MyFamilyActivity::class.java, Intent(host, MyFamilyActivity::class.java)).setup()
        // The wait's result is left unchecked; the assertion after it reads isFinishing again.
        JobSteps.waitFor { none.get().isFinishing }
        assertTrue(none.get().isFinishing)
        // getTextOfLatestToast gives only the last toast, which must be the failure text for the
        // family list.
        assertEquals("获取家庭列表数据异常", ShadowToast.getTextOfLatestToast())
        // Destroyed like the first page, so neither one stays open past the test.
        none.destroy()
    }
}

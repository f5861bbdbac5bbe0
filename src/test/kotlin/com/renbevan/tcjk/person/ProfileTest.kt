package com.renbevan.tcjk.person

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.renbevan.basemodule.basedata.PeopleInfoEntity
import com.renbevan.basemodule.basedata.UserInfoHelper
import com.renbevan.provider.URLConstant
import com.renbevan.provider.net.RetrofitFactory
import com.renbevan.provider.server.BackendStandIn
import com.renbevan.provider.utils.PreUtils
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.person.activity.ChangePersonSummaryActivity
import com.renbevan.tcjk.ui.person.activity.PersonalDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Person, profile: the own profile shows an unwritten signature; writing one sends it as the signature, not as the name. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    private val backend = BackendStandIn()

    @Before
    fun signedIn() {
        backend.start()
        PreUtils.servicePath = backend.baseUrl
        PreUtils.contentPath = backend.contentUrl
        URLConstant.BASE_URL = backend.baseUrl
        URLConstant.BASE_CONTENT_URL = backend.contentUrl
        RetrofitFactory.retrofit = null
        UserInfoHelper.updateUserInfo(PeopleInfoEntity().apply { id = "1001"; userId = "1001"; profile = true }, RuntimeEnvironment.getApplication())
    }

    @After
    fun stopBackend() = backend.stop()

    private fun waitFor(condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            if (condition()) return true
            Thread.sleep(20)
        }
        return condition()
    }

    @Test
    fun writeSignature() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        PersonalDetailActivity.show("", host, "1001", 1001L, true, false, null)
        val profile = Robolectric.buildActivity(PersonalDetailActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        assertTrue("profile loaded", waitFor { profile.findViewById<TextView>(R.id.person_summary).text.toString() == "未填写" })

        profile.findViewById<View>(R.id.ll_person_summary).performClick()
        val editor = Robolectric.buildActivity(ChangePersonSummaryActivity::class.java, shadowOf(profile).nextStartedActivity).setup().get()
        editor.findViewById<EditText>(R.id.et_nickname).setText("每天走一万步")
        editor.findViewById<View>(R.id.submit).performClick()
        assertTrue("saved", waitFor { editor.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        val sent = backend.kept("api/ca/users/appUser/update").single().asJsonObject
        assertEquals("1001", sent["userId"].asString)
        assertEquals("每天走一万步", sent["personalProfile"].asString)
        assertNull(sent["realName"])
    }
}

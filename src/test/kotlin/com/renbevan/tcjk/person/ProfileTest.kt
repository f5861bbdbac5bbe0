/*
 * Opens the user's own profile from a recorded member, then follows the signature row to its
 * editor. It saves a signature and checks the single update request the editor sends. The body
 * must carry the text as personalProfile with the user id, and must have no realName key at all.
 */
package com.renbevan.tcjk.person

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.person.activity.ChangePersonSummaryActivity
import com.renbevan.tcjk.ui.person.activity.PersonalDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Person, profile: the own profile shows an unwritten signature; writing one sends it as the signature, not as the name. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    @get:Rule
    val signedIn = JobSteps.SignedIn()
    private val backend get() = signedIn.backend

    @Test
    fun writeSignature() {
        // the user's profile as the server keeps it, area given (without one the screen loads the area list, which a run can't serve)
        JobSteps.record(backend, "api/ca/users/family/member", """{"id":"1001","name":"张三","appUserArea":{"province":"广东省","city":"深圳市","area":"南山区"}}""")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // show only starts an intent; the screen built from it loads the member recorded above.
        PersonalDetailActivity.show("", host, "1001", 1001L, true, false, null)
        val profile = Robolectric.buildActivity(PersonalDetailActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // The message labels which wait failed.
        assertTrue("profile loaded", JobSteps.waitFor { profile.findViewById<TextView>(R.id.person_summary).text.toString() == "未填写" })

        // The row starts the editor, which is built from the intent that row started.
        JobSteps.press(profile.findViewById<View>(R.id.ll_person_summary))
        val editor = Robolectric.buildActivity(ChangePersonSummaryActivity::class.java, shadowOf(profile).nextStartedActivity).setup().get()
        // The editor reuses the et_nickname field id for the signature text.
        editor.findViewById<EditText>(R.id.et_nickname).setText("每天走一万步")
        JobSteps.press(editor.findViewById<View>(R.id.submit))
        assertTrue("saved", JobSteps.waitFor { editor.isFinishing })
        // RESULT_OK is set alongside the finish, after the update is sent.
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        val sent = backend.kept("api/ca/users/appUser/update").single().asJsonObject
        assertEquals("1001", sent["userId"].asString)
        assertEquals("每天走一万步", sent["personalProfile"].asString)
        // JsonObject.get gives null only when the key is absent (an explicit JSON null would be
        // JsonNull), so realName must be missing from the body, not just empty.
        assertNull(sent["realName"])
    }
}

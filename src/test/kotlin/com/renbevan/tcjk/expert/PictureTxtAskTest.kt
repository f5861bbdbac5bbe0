/*
 * Walks through the two-step picture-and-text question: the first step's description gate and the
 * extras it passes on, then the second step's choice of family member and the order it creates.
 * The expert is parsed from JSON with Gson and passed as a Serializable extra. The second step
 * reads the signed-in user from HealthApplication's mUserInfoRes, so the tests set userId and
 * familyId there before building it; its member list comes from recorded getInquiryPatient
 * responses.
 */
package com.renbevan.tcjk.expert

import com.renbevan.tcjk.JobSteps
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.google.gson.Gson
import com.renbevan.provider.data.healthy.request.ExpertCreateOrderReq
import com.renbevan.provider.data.healthy.response.ExpertDetailRes
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.expert.activity.PictureTxtAskFirstStepActivity
import com.renbevan.tcjk.ui.expert.activity.PictureTxtAskSecondStepActivity
import com.renbevan.tcjk.util.LiveDataBus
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
import java.io.Serializable

/** Picture-and-text question, first step: no description keeps "next" disabled; a description goes on to the second step, which asks no guardian of an adult. */
@RunWith(RobolectricTestRunner::class)
class PictureTxtAskTest {
    @get:Rule
    val signedIn = JobSteps.SignedIn()

    @Test
    fun theQuestionNeedsADescriptionBeforeItGoesOn() {
        // Only id, medicalId and name are set; medicalId m7 is checked again on the second step's
        // extra.
        val expert = Gson().fromJson("""{"id":"e1","medicalId":"m7","name":"王医生"}""", ExpertDetailRes::class.java)
        val start = Intent(RuntimeEnvironment.getApplication(), PictureTxtAskFirstStepActivity::class.java)
            .putExtra("expertInfo", expert as Serializable).putExtra("type", 1)
        val activity = Robolectric.buildActivity(PictureTxtAskFirstStepActivity::class.java, start).setup().get()
        val next = activity.findViewById<TextView>(R.id.tv_next)
        val description = activity.findViewById<EditText>(R.id.et_description)

        // Going from whitespace-only text to empty text must leave next disabled.
        description.setText("   ")
        description.setText("")
        assertFalse(next.isEnabled)

        // Padded text enables next, and the description passed on is trimmed, as the extra checked
        // below shows.
        description.setText("  头痛三天，夜里加重  ")
        assertTrue(next.isEnabled)
        JobSteps.press(next)
        // Lets the started intent from the press be recorded.
        ShadowLooper.idleMainLooper()
        val second = shadowOf(activity).nextStartedActivity
        assertEquals(PictureTxtAskSecondStepActivity::class.java.name, second.component!!.className)
        assertEquals("头痛三天，夜里加重", second.getStringExtra("description"))
        assertEquals("m7", (second.getSerializableExtra("expertInfo") as ExpertDetailRes).medicalId)
        assertEquals(1, second.getIntExtra("type", 0))

        // The second step chooses the signed-in member, an adult: no guardian fields are shown and the question can go.
        (RuntimeEnvironment.getApplication() as HealthApplication).mUserInfoRes.userId = "1001"
        JobSteps.record(signedIn.backend, "api/ca/users/patient/getInquiryPatient", """{"appUserId":"1001","name":"李梅","age":36,"idCard":"110101199001011234"}""")
        // Built from the first step's intent, so it carries the same description, expert and type.
        val ask = Robolectric.buildActivity(PictureTxtAskSecondStepActivity::class.java, second).setup().get()
        // tv_toAsk becoming enabled shows that the member list has loaded and a member is chosen.
        assertTrue(JobSteps.waitFor { ask.findViewById<View>(R.id.tv_toAsk).isEnabled })
        // The guardian id, name and relationship fields are all hidden for an adult.
        for (field in listOf(R.id.guardianIDCode, R.id.guardianName, R.id.tvRelationShip)) assertFalse(ask.findViewById<View>(field).isShown)
    }

    @Test
    fun afterARefreshWithoutTheChosenMemberTheOrderIsForTheMemberShown() {
        val expert = Gson().fromJson("""{"id":"e1","medicalId":"m7","name":"王医生"}""", ExpertDetailRes::class.java)
        val start = Intent(RuntimeEnvironment.getApplication(), PictureTxtAskSecondStepActivity::class.java)
            .putExtra("expertInfo", expert as Serializable).putExtra("type", 1).putExtra("description", "头痛三天")
            .putExtra("picList", arrayListOf<ExpertCreateOrderReq.Files>())
        // The user object is shared app state, and its familyId decides which member is chosen
        // when the list loads.
        val user = (RuntimeEnvironment.getApplication() as HealthApplication).mUserInfoRes
        user.userId = "1001"
        user.familyId = "501"
        // Two members: familyId 501 (appUserId 1001) is chosen first, and 502 (appUserId 1002) is
        // the one the refresh should select.
        JobSteps.record(signedIn.backend, "api/ca/users/patient/getInquiryPatient", """{"appUserId":"1001","familyId":"501","name":"李梅","age":36,"idCard":"110101199001011234"}""")
        JobSteps.record(signedIn.backend, "api/ca/users/patient/getInquiryPatient", """{"appUserId":"1002","familyId":"502","name":"张华","age":40,"idCard":"110101198601011234"}""")
        val ask = Robolectric.buildActivity(PictureTxtAskSecondStepActivity::class.java, start).setup().get()
        assertTrue(JobSteps.waitFor { ask.findViewById<View>(R.id.tv_toAsk).isEnabled })

        // after authentication the list comes again without the chosen member: the one shown selected is asked for
        user.familyId = "502"
        // Posting true on the real-name key makes the screen load its member list again; familyId
        // was changed first so that this load selects 502.
        LiveDataBus.get().with(LiveDataBus.KEY_REAL_NAME_NOTIFI).value = true
        val persons = ask.findViewById<RecyclerView>(R.id.rv_person)
        // Waits for the reloaded rows to include the member, then checks that this member's row is
        // the selected one.
        assertTrue(JobSteps.waitFor { JobSteps.rows(persons).map { it.findViewById<TextView>(R.id.tv_name)?.text?.toString() }.contains("张华") })
        assertTrue(JobSteps.rows(persons).single { it.findViewById<TextView>(R.id.tv_name)?.text?.toString() == "张华" }.findViewById<View>(R.id.rl_picTxtAsk).isSelected)
        // The created order must name the selected member, patientId 1002 with that member's name,
        // not the member chosen before the refresh.
        JobSteps.press(ask.findViewById(R.id.tv_toAsk))
        assertTrue(JobSteps.waitFor { signedIn.backend.kept("api/ca/inquiryOrder/createOrder").isNotEmpty() })
        val order = signedIn.backend.kept("api/ca/inquiryOrder/createOrder").single().asJsonObject
        assertEquals("1002", order["patientId"].asString)
        assertEquals("张华", order["patientName"].asString)
    }
}

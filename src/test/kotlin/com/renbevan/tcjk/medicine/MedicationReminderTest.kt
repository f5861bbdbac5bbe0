package com.renbevan.tcjk.medicine

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.renbevan.provider.data.healthy.response.FamilyMemberShipItem
import com.renbevan.provider.data.healthy.response.Medication
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.medicineUsage.activity.ChooseFamilyMemberActivity
import com.renbevan.tcjk.ui.medicineUsage.activity.SetMedicineUsageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Medication reminders: a plan needs the member who takes the medicine; with one chosen, the plan and its days reach the server. */
@RunWith(RobolectricTestRunner::class)
class MedicationReminderTest {
    @get:Rule
    val signedIn = JobSteps.SignedIn()
    private val backend get() = signedIn.backend
    private val planPath = "api/ca/medicationPlan/createPlan"

    @Test
    fun planNeedsAMemberAndReachesTheServer() {
        val medicine = Medication("m1", "", "布洛芬缓释胶囊", arrayListOf("08:00", "20:00"), 1, null, 20, "粒", 1, "2")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        SetMedicineUsageActivity.show(host, arrayListOf(medicine))
        val plan = Robolectric.buildActivity(SetMedicineUsageActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val submit = plan.findViewById<View>(R.id.btn_submit)

        JobSteps.press(submit)
        assertEquals("请选择用药人", ShadowToast.getTextOfLatestToast())
        Thread.sleep(300)
        assertTrue(backend.kept(planPath).isEmpty())

        JobSteps.press(plan.findViewById<View>(R.id.ll_member))
        val choose = shadowOf(plan).nextStartedActivityForResult
        assertEquals(ChooseFamilyMemberActivity::class.java.name, choose.intent.component!!.className)
        val member = Gson().fromJson("""{"id":"9","userId":"1002","name":"李梅","sex":2,"birthDay":"1990-03-08"}""", FamilyMemberShipItem::class.java)
        shadowOf(plan).receiveResult(choose.intent, Activity.RESULT_OK, Intent().putExtra(ChooseFamilyMemberActivity.KEY_MEMBER_SHIP_ITEM, member))
        assertEquals("李梅", plan.findViewById<TextView>(R.id.tv_member).text.toString())
        JobSteps.press(plan.findViewById<View>(R.id.iv_days_plus))
        assertEquals("8天", plan.findViewById<TextView>(R.id.tv_days).text.toString())

        Thread.sleep(1100) // submit takes one tap a second
        JobSteps.press(submit)
        assertTrue(JobSteps.waitFor { backend.kept(planPath).isNotEmpty() })
        val sent = backend.kept(planPath).single().asJsonObject
        assertEquals(1002L, sent["medicineUserId"].asLong)
        assertEquals("李梅", sent["medicineUser"].asString)
        assertEquals(1001L, sent["createUserId"].asLong)
        assertEquals(501L, sent["familyId"].asLong)
        assertEquals(8, sent["plannedDays"].asInt)
        assertEquals("布洛芬缓释胶囊", sent["planDetails"].asJsonArray[0].asJsonObject["medicationName"].asString)
    }
}

/*
 * Covers the medication plan screens of a signed-in user. It checks that a plan is refused without
 * a member, and that with a member it is sent once with the chosen days. A plan's detail page
 * stops it with a tapped reason, and that reason is read from the request address. A dosage
 * submitted unchanged keeps its counts, and the remove-reason dialog survives re-creation. Screens
 * are opened through their own start methods on a bare host activity, and the started intent is
 * then replayed into Robolectric. Requests are checked through the backend's kept bodies, and in
 * one case through an interceptor added to the shared Retrofit instance.
 */
package com.renbevan.tcjk.medicine

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.renbevan.provider.data.healthy.response.AppRemineRes
import com.renbevan.provider.data.healthy.response.FamilyMemberShipItem
import com.renbevan.provider.data.healthy.response.Medication
import com.renbevan.provider.data.healthy.response.MedicineInfo
import com.renbevan.provider.net.RetrofitFactory
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.RemoveDrugReasonDialog
import com.renbevan.tcjk.ui.medicine.activity.MedicineDosageActivity
import com.renbevan.tcjk.ui.medicine.activity.RemainEatMedicineActivity
import com.renbevan.tcjk.ui.medicineUsage.activity.ChooseFamilyMemberActivity
import com.renbevan.tcjk.ui.medicineUsage.activity.MedicineUsagePlanDetailActivity
import com.renbevan.tcjk.ui.medicineUsage.activity.SetMedicineUsageActivity
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.CopyOnWriteArrayList

/** Medication reminders: a plan needs the member who takes the medicine; with one chosen, the plan and its days reach the server; a running plan is stopped with the reason tapped; a medicine's dosage submitted unchanged keeps its stored daily count and dose. */
@RunWith(RobolectricTestRunner::class)
class MedicationReminderTest {
    @get:Rule
    val signedIn = JobSteps.SignedIn()
    private val backend get() = signedIn.backend
    /**
     * Kept bodies for this path show whether the plan was submitted; both the refusal and the
     * success are judged by it.
     */
    private val planPath = "api/ca/medicationPlan/createPlan"

    @Test
    fun planNeedsAMemberAndReachesTheServer() {
        val medicine = Medication("m1", "", "布洛芬缓释胶囊", arrayListOf("08:00", "20:00"), 1, null, 20, "粒", 1, "2")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The started intent carries the medicine list to the plan screen, which is built from
        // that intent.
        SetMedicineUsageActivity.show(host, arrayListOf(medicine))
        val plan = Robolectric.buildActivity(SetMedicineUsageActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val submit = plan.findViewById<View>(R.id.btn_submit)

        JobSteps.press(submit)
        // With no member chosen, submit only shows this toast and sends nothing.
        assertEquals("请选择用药人", ShadowToast.getTextOfLatestToast())
        // Gives an asynchronous request time to arrive if one was sent, so the empty kept list
        // below is meaningful.
        Thread.sleep(300)
        assertTrue(backend.kept(planPath).isEmpty())

        JobSteps.press(plan.findViewById<View>(R.id.ll_member))
        // The member is picked through an activity started for a result. The result is delivered
        // back with the same intent, so it reaches the plan screen's result handler.
        val choose = shadowOf(plan).nextStartedActivityForResult
        assertEquals(ChooseFamilyMemberActivity::class.java.name, choose.intent.component!!.className)
        val member = Gson().fromJson("""{"id":"9","userId":"1002","name":"李梅","sex":2,"birthDay":"1990-03-08"}""", FamilyMemberShipItem::class.java)
        shadowOf(plan).receiveResult(choose.intent, Activity.RESULT_OK, Intent().putExtra(ChooseFamilyMemberActivity.KEY_MEMBER_SHIP_ITEM, member))
        assertEquals("李梅", plan.findViewById<TextView>(R.id.tv_member).text.toString())
        JobSteps.press(plan.findViewById<View>(R.id.iv_days_plus))
        // One press of the plus button leaves the count at 8 days, the number later sent as
        // plannedDays.
        assertEquals("8天", plan.findViewById<TextView>(R.id.tv_days).text.toString())

        Thread.sleep(1100) // submit takes one tap a second
        JobSteps.press(submit)
        // Waits for the request to arrive. single() then fails if submit sent the plan more than
        // once.
        assertTrue(JobSteps.waitFor { backend.kept(planPath).isNotEmpty() })
        val sent = backend.kept(planPath).single().asJsonObject
        // Worked example: the member's userId 1002 becomes medicineUserId and its name becomes
        // medicineUser. The ids 1001 and 501 are not set in this test, so they must match the
        // signed-in state the rule provides.
        assertEquals(1002L, sent["medicineUserId"].asLong)
        assertEquals("李梅", sent["medicineUser"].asString)
        assertEquals(1001L, sent["createUserId"].asLong)
        assertEquals(501L, sent["familyId"].asLong)
        assertEquals(8, sent["plannedDays"].asInt)
        assertEquals("布洛芬缓释胶囊", sent["planDetails"].asJsonArray[0].asJsonObject["medicationName"].asString)

        // the running plan's detail: stopping it sends the reason tapped (a GET, so its address is read on the way out)
        JobSteps.record(backend, "api/ca/medicationPlan/planDetails", """{"planId":7,"planStatus":1,"medicationName":"李梅","startTime":"2026-12-01 08:00:00","plannedDays":8}""")
        // A copy-on-write list, because the interceptor adds URLs on the HTTP client's threads
        // while the test thread reads them.
        val asked = CopyOnWriteArrayList<HttpUrl>()
        val app = RetrofitFactory.retrofit!!
        // Rebuilds the shared Retrofit around a copy of its OkHttp client with one extra
        // interceptor that records each request URL and then passes the request on. This is done
        // before the detail screen is built, so that screen's calls are recorded.
        RetrofitFactory.retrofit = app.newBuilder().client((app.callFactory() as OkHttpClient).newBuilder()
            .addInterceptor { asked += it.request().url; it.proceed(it.request()) }.build()).build()
        MedicineUsagePlanDetailActivity.show(host, "7")
        val detail = Robolectric.buildActivity(MedicineUsagePlanDetailActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val action = detail.findViewById<TextView>(R.id.btn_action)
        // The button reads 中止计划 once the detail reply has been applied, so it is pressed only
        // after the plan is loaded.
        assertTrue(JobSteps.waitFor { action.text.toString() == "中止计划" })
        JobSteps.press(action)
        // Looked up again on every call, because the reasons dialog and its view appear after the
        // press and are null until then.
        val reasons = { (detail.supportFragmentManager.findFragmentByTag("StopUseMedicineDialog") as? DialogFragment)?.view }
        assertTrue(JobSteps.waitFor { reasons() != null })
        JobSteps.press(reasons()!!.findViewById(R.id.reason2))
        assertTrue(JobSteps.waitFor { asked.any { it.encodedPath.endsWith("/stopPlan") } })
        val stop = asked.single { it.encodedPath.endsWith("/stopPlan") }
        // The plan id 7 passed to show() goes out as medicationPlanId, and the second reason's
        // text goes out as endReason.
        assertEquals("7", stop.queryParameter("medicationPlanId"))
        assertEquals("出现不良反应", stop.queryParameter("endReason"))
    }

    @Test
    fun dosageSubmittedUnchangedKeepsTheStoredCounts() {
        // Built with Gson from JSON, so only these four fields are set and the rest keep their
        // defaults.
        val medicine = Gson().fromJson("""{"medicineName":"布洛芬缓释胶囊","drugsNum":"20","usageDays":3,"usageTimes":2}""", MedicineInfo::class.java)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dosage = Robolectric.buildActivity(MedicineDosageActivity::class.java, Intent(host, MedicineDosageActivity::class.java).putExtra("medicineInfo", medicine)).setup().get()
        // Worked example: usageDays 3 is shown as the daily frequency and usageTimes 2 as the
        // daily grain. Submitting untouched must return the same 3 and 2.
        assertEquals("3", dosage.findViewById<TextView>(R.id.tvDayFrequency).text.toString())
        assertEquals("2", dosage.findViewById<TextView>(R.id.tvDayGrain).text.toString())
        JobSteps.press(dosage.findViewById(R.id.submit))
        // The screen passes its result on as a serializable extra of the activity it starts, and
        // the extra is read back from there.
        val sent = shadowOf(dosage).nextStartedActivity.getSerializableExtra("medicineInfo") as MedicineInfo
        assertEquals(listOf(3, 2), listOf(sent.usageDays, sent.usageTimes))
    }

    @Test
    fun removeReasonIsRecreatedWithTheReminder() {
        // The plan details reply fills the reminder's single medicine card; its delete icon is
        // pressed below.
        JobSteps.record(backend, "api/ca/medicationPlan/planDetails", """{"medicationId":"d1","medicationImage":"","medicationName":"布洛芬缓释胶囊",
            "appMedicationTime":"2026-12-14 08:00:00","medicineCode":"","userId":"1001","medicationPlanId":"p1","unit":"粒"}""")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        RemainEatMedicineActivity.navigation(host, arrayListOf(AppRemineRes("2026-12-14 08:00:00", "2026-12-14 07:00", "p1", "1001")))
        val reminder = Robolectric.buildActivity(RemainEatMedicineActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val cards = reminder.get().findViewById<RecyclerView>(R.id.rv_medicine)
        assertTrue(JobSteps.waitFor { cards.childCount == 1 })
        JobSteps.press(cards.getChildAt(0).findViewById(R.id.iv_delete_drug))
        reminder.recreate() // a rotation while the reasons are open
        ShadowLooper.idleMainLooper()
        // The reason dialog is registered under the tag permissonHint, and it must be restored as
        // a RemoveDrugReasonDialog.
        assertTrue(reminder.get().supportFragmentManager.findFragmentByTag("permissonHint") is RemoveDrugReasonDialog)
    }
}

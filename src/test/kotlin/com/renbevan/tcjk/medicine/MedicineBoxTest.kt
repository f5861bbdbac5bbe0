/*
 * Follows the medicine box flows of a signed-in user against a served backend. Opening a scanned
 * box sends a status change, and binding it sends another and starts the family confirmation. That
 * screen shows the guardian and a member count, then starts box activation with the same four
 * identifiers. A replacement order shows the medicine put in and the one taken out, each in its
 * own list. An exchange screen lets a listed medicine be swapped for one picked in a second
 * activity, which updates the first screen's shared list. The exchange notice is shown after a
 * submit, restored on re-creation and closed by its confirm button.
 */
package com.renbevan.tcjk.medicine

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.provider.data.healthy.request.SubmitChangeMedicineReq
import com.renbevan.provider.data.healthy.response.GetBindFamilyRes
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.MedicineChangeSuccDialog
import com.renbevan.tcjk.ui.medicine.activity.ChangeMedicineActivity
import com.renbevan.tcjk.ui.medicine.activity.ChangeMedicineDetailActivity
import com.renbevan.tcjk.ui.medicine.activity.MedicineChangeActivity
import com.renbevan.tcjk.ui.medicine.fragment.MedicineChangeFragment
import com.renbevan.tcjk.ui.medicinebox.activity.ActiveMedicineBoxActivity
import com.renbevan.tcjk.ui.medicinebox.activity.ConfirmFamilyActivity
import com.renbevan.tcjk.ui.medicinebox.activity.MedicineBoxDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Medicine box: a scanned box is marked visited; binding it marks it bound and goes on to confirm the family, then to the box's details, carrying the box's identifiers. A replacement order of the box shows the medicine put in and the one taken out. A medicine
 * exchanged for one without a picture picked from the list is shown without one and submitted; the exchange notice closes on confirm after the screen is re-created. */
@RunWith(RobolectricTestRunner::class)
class MedicineBoxTest {
    @get:Rule
    val signedIn = JobSteps.SignedIn()
    private val backend get() = signedIn.backend
    /**
     * Both status changes go to this path, so the kept bodies are read by index in the order they
     * were sent.
     */
    private val statusPath = "api/ca/bind/changeStatus"

    @Test
    fun scannedBoxIsBoundToTheFamily() {
        JobSteps.record(backend, "api/ca/bind/member", """{"id":"9","name":"王强","isGuardian":true,"userId":"1001"}""")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The four identifiers passed here must arrive unchanged, under the keys sn, mac, ts and
        // pw, in the activation screen's intent.
        MedicineBoxDetailActivity.show(host, "SN100", "AA:BB:CC:DD:EE:03", "1700", "pw1")
        val box = Robolectric.buildActivity(MedicineBoxDetailActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        assertTrue(JobSteps.waitFor { backend.kept(statusPath).isNotEmpty() })
        // Opening the box alone sends status 1 with its serial number, before anything is pressed.
        assertEquals("1", backend.kept(statusPath)[0].asJsonObject["status"].asString)
        assertEquals("SN100", backend.kept(statusPath)[0].asJsonObject["sn"].asString)

        JobSteps.press(box.findViewById<View>(R.id.bind_medicine))
        var next: android.content.Intent? = null
        // nextStartedActivity removes the intent it returns, so it is captured inside the same
        // call that checks it; a second read would find nothing.
        assertTrue(JobSteps.waitFor { shadowOf(box).nextStartedActivity?.also { next = it } != null })
        // The bind press sends the second status change, with 3, before the family screen starts.
        assertEquals("3", backend.kept(statusPath)[1].asJsonObject["status"].asString)
        assertEquals(ConfirmFamilyActivity::class.java.name, next!!.component!!.className)

        // Built from the captured intent, so the family shown is the one the bind step passed
        // along. That family holds the single member recorded above, hence 1人.
        val family = Robolectric.buildActivity(ConfirmFamilyActivity::class.java, next).setup().get()
        assertEquals("王强", family.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("1人", family.findViewById<TextView>(R.id.tv_count).text.toString())
        JobSteps.press(family.findViewById<View>(R.id.tv_next))
        val details = shadowOf(family).nextStartedActivity
        assertEquals(ActiveMedicineBoxActivity::class.java.name, details.component!!.className)
        assertEquals(listOf("SN100", "AA:BB:CC:DD:EE:03", "1700", "pw1"), listOf("sn", "mac", "ts", "pw").map { details.getStringExtra(it) })
    }

    @Test
    fun familyWithAMemberOfNoGuardianFlagIsConfirmed() {
        val res = GetBindFamilyRes("501", "王家", "1001", arrayListOf(
            GetBindFamilyRes.AppMembers(id = "9", name = "王强", isGuardian = true, userId = "1001"),
            GetBindFamilyRes.AppMembers(id = "10", name = "王芳", userId = "1002")))
        val intent = Intent(RuntimeEnvironment.getApplication(), ConfirmFamilyActivity::class.java).putExtra("data", res)
        val family = Robolectric.buildActivity(ConfirmFamilyActivity::class.java, intent).setup().get()
        assertEquals("王强", family.findViewById<TextView>(R.id.tv_name).text.toString())
        // Both members are counted, so 2人, even though only one of them is the guardian.
        assertEquals("2人", family.findViewById<TextView>(R.id.tv_count).text.toString())
    }

    @Test
    fun replacementOrderShowsTheMedicinePutInAndTakenOut() {
        JobSteps.record(backend, "api/ca/customer/replace/order/detail", """{"replaceOrderId":"R1","status":3,"medicineChestNo":"C100","partnerName":"仁和药房",""" +
            """"partnerTel":"075512345678","itemVOS":[{"backCommodityName":"阿莫西林胶囊","targetCommodityName":"头孢克肟片"}]}""")
        val intent = Intent(RuntimeEnvironment.getApplication(), ChangeMedicineDetailActivity::class.java).putExtra("orderId", "R1")
        val detail = Robolectric.buildActivity(ChangeMedicineDetailActivity::class.java, intent).setup().get()
        // Reads the name of the only row in a given list. single() fails if the list holds
        // anything other than exactly one row.
        val name = { list: Int -> JobSteps.rows(detail.findViewById<RecyclerView>(list)).single().findViewById<TextView>(R.id.tv_name).text.toString() }
        // Only the end list is waited on. The start list is read right after, so both must be
        // filled by the same reply.
        assertTrue(JobSteps.waitFor { detail.findViewById<RecyclerView>(R.id.rv_endMedicine).adapter!!.itemCount == 1 })
        // The start list shows the order item's target medicine and the end list shows the
        // medicine given back.
        assertEquals("头孢克肟片", name(R.id.rv_startMedicine))
        assertEquals("阿莫西林胶囊", name(R.id.rv_endMedicine))
    }

    @Test
    fun aMedicineExchangedForOneWithoutAPictureIsSubmitted() {
        (RuntimeEnvironment.getApplication() as HealthApplication).mUserInfoRes.medicineBoxId = "B1"
        JobSteps.record(backend, "api/ca/customer/replace/medicine/local", """{"medicineList":[{"commodityId":11,"location":"A1","salesName":"阿莫西林胶囊",""" +
            """"status":0,"typeCode":"T1","image":{"length":1,"name":"a.png","url":"http://127.0.0.1:9/a.png"}}],"typeList":[{"count":1,"typeCode":"T1","typeName":"抗生素"}]}""")
        // This reply has no image field, which is why the exchanged medicine below ends up with a
        // null image.
        JobSteps.record(backend, "api/ca/customer/replace/medicine/target", """{"commodityId":22,"salesName":"头孢克肟片"}""") // a replacement with no picture
        val screen = Robolectric.buildActivity(MedicineChangeActivity::class.java).setup().get()
        // Picks the page fragment with no type code, the one listing every medicine. It is looked
        // up again on each call so it reflects the current fragments.
        val all = { screen.supportFragmentManager.fragments.filterIsInstance<MedicineChangeFragment>().first { it.mMedicineTypeCode == null } }
        assertTrue(JobSteps.waitFor { all().mMedicineList.size == 1 })
        // The change button of the only listed medicine starts the picker activity, whose intent
        // is replayed below.
        JobSteps.press(JobSteps.rows(all().view!!.findViewById(R.id.recyclerView))[0].findViewById(R.id.tv_change))
        val picker = Robolectric.buildActivity(ChangeMedicineActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        // The picker's page is found by its tag 全部. requireView fails if that page has no view
        // yet.
        val choices = picker.supportFragmentManager.findFragmentByTag("全部")!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(JobSteps.waitFor { choices.adapter!!.itemCount == 1 })
        JobSteps.press(JobSteps.rows(choices)[0].findViewById(R.id.tv_select))
        // The pick made in the picker shows up in the first screen's row and list, without that
        // screen being rebuilt.
        val row = JobSteps.rows(all().view!!.findViewById(R.id.recyclerView))[0]
        assertEquals("头孢克肟片", row.findViewById<TextView>(R.id.tv_medicineName).text.toString())
        assertNull(all().mMedicineList[0].image)
        JobSteps.press(screen.findViewById(R.id.tv_sureChange))
        assertTrue(JobSteps.waitFor { backend.kept("api/ca/customer/replace/submit").isNotEmpty() })
        val item = backend.kept("api/ca/customer/replace/submit")[0].asJsonObject["itemVOS"].asJsonArray[0].asJsonObject
        // Worked example: the target reply's commodityId 22 is what the submit sends as
        // targetCommodityId.
        assertEquals(22L, item["targetCommodityId"].asLong)
    }

    @Test
    fun theExchangeNoticeClosesOnConfirmAfterTheScreenIsRecreated() {
        (RuntimeEnvironment.getApplication() as HealthApplication).mUserInfoRes.medicineBoxId = "B1"
        val controller = Robolectric.buildActivity(MedicineChangeActivity::class.java).setup()
        // submitted as the screen's confirm-exchange button submits one exchanged medicine
        controller.get().mPresenter.submitChangeMedicine(SubmitChangeMedicineReq(1, null, null, null, "B1", null, null, null,
            listOf(SubmitChangeMedicineReq.ItemVOS(11, "", "", "", "A1", 22, "", "", ""))))
        assertTrue(JobSteps.waitFor { controller.get().supportFragmentManager.findFragmentByTag("MedicineChangeSuccDialog") != null })
        // recreate returns the same controller, now holding a new activity. The notice is looked
        // up on that activity, so it is the restored dialog that gets confirmed.
        val screen = controller.recreate().get()
        val notice = screen.supportFragmentManager.findFragmentByTag("MedicineChangeSuccDialog") as MedicineChangeSuccDialog
        JobSteps.press(notice.requireView().findViewById(R.id.tv_confirm))
        // The notice is removed after the confirm press, so the lookup by tag turns null.
        assertTrue(JobSteps.waitFor { screen.supportFragmentManager.findFragmentByTag("MedicineChangeSuccDialog") == null })
    }
}

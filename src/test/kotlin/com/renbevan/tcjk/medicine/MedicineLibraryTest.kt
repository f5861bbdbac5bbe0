/*
 * Drives the family's medicine library end to end under Robolectric. An empty library leads to the
 * scanner, and the addByScan helper walks scanner, result, registration form and success page,
 * waiting on each hand-off. The main test then checks the kind pages, the listed rows, opening a
 * detail, adding a second medicine from the success page, and deleting the first. Every wait
 * polls, because requests to the recorded backend finish asynchronously. The last test installs an
 * uncaught-exception collector on the test thread, so that a detail with no leaflet pictures can
 * be shown to load without any error reaching it.
 */
package com.renbevan.tcjk.medicine

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.CommonStringDialog
import com.renbevan.tcjk.ui.medicine.activity.MedicineDetailsActivity
import com.renbevan.tcjk.ui.medicine.activity.MedicineManageActivity
import com.renbevan.tcjk.ui.medicine.activity.RegistrationSuccessActivity
import com.renbevan.tcjk.ui.medicine.activity.ReserveDrugRegistrationActivity
import com.renbevan.tcjk.ui.medicine.activity.ScanCodeActivity
import com.renbevan.tcjk.ui.medicine.activity.ScanInputActivity
import com.renbevan.tcjk.ui.medicine.fragment.MedicineManageFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Medicine, library and detail: medicines added by scan show in the family's library (not the barcode catalogue's), its kinds after "all", and one opens its detail. */
@RunWith(RobolectricTestRunner::class)
class MedicineLibraryTest {
    @get:Rule
    val signedIn = JobSteps.SignedIn()
    private val backend get() = signedIn.backend
    /**
     * Path of the add request; the helper counts requests kept here to know when its own submit
     * has gone out.
     */
    private val addPath = "api/ca/medicineManage/addMedicineInFamily"

    /** Scans a barcode in the scanner the intent opens (no camera here: the code is handed on as the scanner would), enters the medicine found as a box of one, valid from today, and answers the success page. */
    private fun addByScan(opened: Intent, barCode: String): RegistrationSuccessActivity {
        // Only create() is run, not setup(), so the scanner is never started or resumed; the
        // decode result is handed to handleDecode directly.
        val scanner = Robolectric.buildActivity(ScanCodeActivity::class.java, opened).create().get()
        scanner.handleDecode(Result(barCode, null, null, BarcodeFormat.EAN_13))
        // peek leaves the intent queued, so the next line can still take it with
        // nextStartedActivity.
        assertTrue(JobSteps.waitFor { shadowOf(scanner).peekNextStartedActivity() != null })
        val input = Robolectric.buildActivity(ScanInputActivity::class.java, shadowOf(scanner).nextStartedActivity).setup().get()
        // The name fills only once the recorded barcode lookup answers, so the input step waits
        // for it.
        assertTrue(JobSteps.waitFor { input.findViewById<TextView>(R.id.tv_name).text.isNotEmpty() })
        JobSteps.press(input.findViewById(R.id.tv_input))
        val entry = Robolectric.buildActivity(ReserveDrugRegistrationActivity::class.java, shadowOf(input).nextStartedActivity).setup().get()
        // Waits for the dialog with this tag to be added and returns its view; the wait's result
        // is not checked, so if the dialog never appears, the cast of the null lookup throws.
        val dialog = { tag: String -> JobSteps.waitFor { entry.supportFragmentManager.findFragmentByTag(tag) != null }; (entry.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView() }
        // These taps set the unit, count and date, the three values the registration screen
        // requires before submit is enabled.
        JobSteps.press(entry.findViewById(R.id.tv_he))
        JobSteps.press(entry.findViewById(R.id.ll_medicineCount))
        JobSteps.press(dialog("CountDialog").findViewById(R.id.tv_confirm))
        JobSteps.press(entry.findViewById(R.id.validity_period))
        JobSteps.press(dialog("DateDialog").findViewById(R.id.tv_confirm))
        // The count taken before submitting lets a second call wait for exactly one more add, not
        // be satisfied by the first.
        val sent = backend.kept(addPath).size
        JobSteps.press(entry.findViewById(R.id.submit))
        // Both conditions are awaited together, since a successful submit is what starts the
        // success page.
        assertTrue(JobSteps.waitFor { backend.kept(addPath).size == sent + 1 && shadowOf(entry).peekNextStartedActivity() != null })
        return Robolectric.buildActivity(RegistrationSuccessActivity::class.java, shadowOf(entry).nextStartedActivity).setup().get()
    }

    @Test
    fun medicinesAddedByScanAreListedAndOneOpens() {
        // Granted up front, so the scanner opened later has the camera permission without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // Two answers on the same lookup path, one for each barcode scanned in this test.
        JobSteps.record(backend, "api/ca/medicineManage/findByBarCode",
            """{"barCode":"6901234567892","id":"c1","name":"感冒清热颗粒","commodityName":"感冒清热颗粒","manufacturer":"同仁堂","indication":"风寒感冒","updateTime":"2024-01-05 10:00:00"}""")
        JobSteps.record(backend, "api/ca/medicineManage/findByBarCode",
            """{"barCode":"6901234567908","id":"c2","name":"布洛芬缓释胶囊","commodityName":"布洛芬缓释胶囊","manufacturer":"华北制药","indication":"缓解轻至中度疼痛","updateTime":"2024-01-05 10:00:00"}""")
        val library = Robolectric.buildActivity(MedicineManageActivity::class.java).setup().get()
        // The library starts with no medicines, so its no-data panel holds the only way in to the
        // scanner.
        assertTrue(JobSteps.waitFor { library.findViewById<View>(R.id.rl_noData).visibility == View.VISIBLE })

        JobSteps.press(library.findViewById(R.id.tv_noDataInput))
        val scanner = shadowOf(library).nextStartedActivity
        assertEquals(ScanCodeActivity::class.java.name, scanner.component!!.className)
        JobSteps.record(backend, "api/ca/medicineManage/kind", """{"typeName":"感冒药","typeNum":1}""") // the family's kinds, as the server counts them
        val done = addByScan(scanner, "6901234567892")

        val pager = library.findViewById<ViewPager>(R.id.vp_goods)
        // Two pages: the leading "all" page plus the single kind recorded above.
        assertTrue(JobSteps.waitFor { pager.adapter?.count == 2 })
        assertEquals(View.VISIBLE, library.findViewById<View>(R.id.rl_haveData).visibility)
        assertEquals("全部", library.mTypeDataList[0].typeName)
        // The "all" entry carries a count of 1, the same as the one recorded kind and the one
        // medicine added.
        assertEquals(1, library.mTypeDataList[0].typeNum)
        assertEquals("感冒药", library.mTypeDataList[1].typeName)

        // Takes the first MedicineManageFragment as the "all" page; this is null until that
        // fragment has a view, so callers poll it.
        val all = { library.supportFragmentManager.fragments.filterIsInstance<MedicineManageFragment>().firstOrNull()?.view?.findViewById<RecyclerView>(R.id.rv_goods) }
        // An empty list while the page is absent keeps waitFor polling instead of throwing.
        val names = { all()?.let { list -> JobSteps.rows(list).map { it.findViewById<TextView>(R.id.tv_saleName).text.toString() } } ?: emptyList() }
        assertTrue(JobSteps.waitFor { names() == listOf("感冒清热颗粒") })

        // The first row opens the detail; its id extra is kept so the later delete can be matched
        // to it.
        JobSteps.press(all()!!.getChildAt(0))
        val detail = shadowOf(library).nextStartedActivity
        assertEquals(MedicineDetailsActivity::class.java.name, detail.component!!.className)
        val opened = detail.getStringExtra(MedicineDetailsActivity.MEDICINE_ID)!!
        assertTrue(opened.isNotEmpty())

        // another added from the success page ("continue"): both listed; a delete reloads the list, the deleted medicine gone
        JobSteps.press(done.findViewById(R.id.tv_continueInput))
        // The success page's continue button starts a fresh scanner intent, which goes through the
        // same helper.
        addByScan(shadowOf(done).nextStartedActivity, "6901234567908")
        assertTrue(JobSteps.waitFor { names().toSet() == setOf("感冒清热颗粒", "布洛芬缓释胶囊") })
        // single throws if the name shows zero times or twice, so this also checks that the row is
        // not duplicated.
        val first = JobSteps.rows(all()!!).single { it.findViewById<TextView>(R.id.tv_saleName).text.toString() == "感冒清热颗粒" }
        JobSteps.press(first.findViewById(R.id.iv_delete))
        // Found by type; singleOrNull gives null while no dialog, or more than one, is present.
        val confirm = { library.supportFragmentManager.fragments.filterIsInstance<CommonStringDialog>().singleOrNull()?.view }
        assertTrue(JobSteps.waitFor { confirm() != null })
        JobSteps.press(confirm()!!.findViewById(R.id.confirm))
        assertTrue(JobSteps.waitFor { names() == listOf("布洛芬缓释胶囊") })
        // The delete request carries the same id the detail screen was opened with, which ties the
        // deleted row to the medicine opened earlier.
        assertEquals(opened, backend.kept("api/ca/medicineManage/deleteMedicine").single().asJsonObject["id"].asString)
    }

    @Test
    fun aStoredMedicineWithoutLeafletPicturesOpens() {
        // explainImg is null, which is the case this test covers.
        JobSteps.record(backend, "api/ca/medicineManage/getMedicineDetail",
            """{"id":"d1","medicineName":"感冒清热颗粒","manufacturer":"同仁堂","expirationDate":"2027-01-05 00:00:00","explainImg":null}""")
        // an error the app leaves unhandled reaches the main thread's handler, which ends the app on a phone
        val crashes = mutableListOf<Throwable>()
        val main = Thread.currentThread()
        // Errors are collected rather than rethrown, so the test can assert that none occurred.
        main.setUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            val host = Robolectric.buildActivity(Activity::class.java).setup().get()
            MedicineDetailsActivity.show(host, "d1")
            val detail = Robolectric.buildActivity(MedicineDetailsActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
            assertTrue(JobSteps.waitFor { detail.findViewById<TextView>(R.id.tv_medicinName).text.toString() == "感冒清热颗粒" })
            assertEquals("同仁堂", detail.findViewById<TextView>(R.id.tv_productCompany).text.toString())
            // Compared with an empty list, so that a failure prints the collected errors.
            assertEquals(emptyList<Throwable>(), crashes)
        } finally {
            // Cleared in finally, so later tests on this thread get the default handling back.
            main.uncaughtExceptionHandler = null
        }
    }
}

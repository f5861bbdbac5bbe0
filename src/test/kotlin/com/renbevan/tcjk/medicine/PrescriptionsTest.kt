/*
 * Drives the prescription screens under Robolectric against a signed-in test backend. Each test
 * seeds the backend through JobSteps.record, builds the activity, waits for the view to fill, then
 * presses views and reads the intents the screen starts. Started intents come from the shadow's
 * queue through nextStartedActivity, which removes each one, so a test reads them in the order the
 * screen started them. The rule field gives every test its session and backend.
 */
package com.renbevan.tcjk.medicine

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.PrescriptionProductDetailDialog
import com.renbevan.tcjk.ui.prescription.activity.MyPrescriptionsActivity
import com.renbevan.tcjk.ui.prescription.activity.PrescriptionDetailActivity
import com.renbevan.tcjk.ui.prescription.activity.PrescriptionOrderComfirmActivity
import com.renbevan.tcjk.ui.prescription.activity.PrescriptionProductDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Prescriptions: the user's prescriptions show with doctor and state; one opens its detail, and "buy" on an unbought one goes on to confirm the order. */
@RunWith(RobolectricTestRunner::class)
class PrescriptionsTest {
    /**
     * JUnit reads rules from a public getter or field, so the get: target puts the annotation on
     * the Kotlin property's getter.
     */
    @get:Rule
    val signedIn = JobSteps.SignedIn()
    /**
     * A getter rather than a stored value, so the rule's backend is read when a test uses it, not
     * when the class is built.
     */
    private val backend get() = signedIn.backend

    @Test
    fun prescriptionsShowOpenAndBuy() {
        // One prescription with status 0, which the row below is expected to show as unbought,
        // with its buy link.
        JobSteps.record(backend, "api/ca/merchandise/prescription/save", """{"pid":"p1","status":0,"type":"1","createTime":"2026-12-01 10:00",
            "order":{"name":"王医生"},"diagnosisTags":[{"chineseName":"上呼吸道感染"}]}""")
        val screen = Robolectric.buildActivity(MyPrescriptionsActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rv_myPrescription)
        // The result of waitFor is asserted, so a list that never reaches one row fails here
        // instead of at getChildAt.
        assertTrue(JobSteps.waitFor { list.childCount == 1 })
        val row = list.getChildAt(0)
        assertEquals("王医生", row.findViewById<TextView>(R.id.tv_doctorName).text.toString())
        assertEquals("未购买", row.findViewById<TextView>(R.id.tv_status).text.toString())
        // The diagnosis line joins a fixed label with the chineseName of the one diagnosis tag.
        assertEquals("临床诊断：上呼吸道感染", row.findViewById<TextView>(R.id.tv_checkResult).text.toString())

        JobSteps.press(row)
        // This takes the detail intent off the queue, so the wait below sees only what the buy
        // press starts.
        val detail = shadowOf(screen).nextStartedActivity
        assertEquals(PrescriptionDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("p1", detail.getStringExtra("PrescriptionDiseaseID"))

        val buy = row.findViewById<TextView>(R.id.tv_toBuy)
        assertEquals("去购买", buy.text.toString())
        JobSteps.press(buy)
        var order: android.content.Intent? = null
        // The intent is kept through also because nextStartedActivity removes it, and reading it
        // again after the wait would give null.
        assertTrue(JobSteps.waitFor { shadowOf(screen).nextStartedActivity?.also { order = it } != null })
        assertEquals(PrescriptionOrderComfirmActivity::class.java.name, order!!.component!!.className)
    }

    @Test
    fun buyReadsThePrescriptionItNames() {
        // Two prescriptions, p1 with status 0 and p2 with status 1, so a buy press read against
        // the wrong row shows in the id sent on.
        JobSteps.record(backend, "api/ca/merchandise/prescription/save", """{"pid":"p1","status":0,"type":"1","createTime":"2026-12-01 10:00","order":{"name":"王医生"}}""")
        JobSteps.record(backend, "api/ca/merchandise/prescription/save", """{"pid":"p2","status":1,"type":"1","createTime":"2026-11-01 10:00","order":{"name":"李医生"}}""")
        val screen = Robolectric.buildActivity(MyPrescriptionsActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rv_myPrescription)
        assertTrue(JobSteps.waitFor { list.childCount == 2 })
        // The row is picked by doctor name, not by position, because this test does not check the
        // order the list shows the two in; single fails if none or both match.
        val row = JobSteps.rows(list).single { it.findViewById<TextView>(R.id.tv_doctorName).text.toString() == "王医生" }
        // the unbought one is read by its own id, so it goes on to its order, not to the other one's expiry
        JobSteps.press(row.findViewById(R.id.tv_toBuy))
        var order: android.content.Intent? = null
        assertTrue(JobSteps.waitFor { shadowOf(screen).nextStartedActivity?.also { order = it } != null })
        assertEquals(PrescriptionOrderComfirmActivity::class.java.name, order!!.component!!.className)
        assertEquals("p1", order!!.getStringExtra("PrescriptionDiseaseID"))
    }

    @Test
    fun productPropertiesAreRecreatedWithTheProduct() {
        // One property on the product; the title is expected to end with the name followed by that
        // property's value.
        JobSteps.record(backend, "api/ca/merchandise/xzt/commodity/detail", """{"code":"Y1","name":"阿莫西林胶囊","status":1,"stock":9,
            "commodityYfAttributes":[{"name":"规格","value":"24粒"}]}""")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // navigation only starts an intent from host, and the product screen is then built from
        // that intent, so it gets the extra as navigation put it.
        PrescriptionProductDetailActivity.navigation(host, "Y1")
        val product = Robolectric.buildActivity(PrescriptionProductDetailActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        assertTrue(JobSteps.waitFor { product.get().findViewById<TextView>(R.id.tv_title).text.endsWith("阿莫西林胶囊24粒") })
        // Opens the properties dialog, which the recreation below must bring back.
        JobSteps.press(product.get().findViewById(R.id.rl_GoodsDetail))
        product.recreate() // a rotation while the product's properties are open
        // Runs the work posted during recreation so the dialog is in the fragment manager before
        // it is looked up.
        ShadowLooper.idleMainLooper()
        // product.get() now returns the new instance, and the dialog must be found there under the
        // CountDialog tag.
        assertTrue(product.get().supportFragmentManager.findFragmentByTag("CountDialog") is PrescriptionProductDetailDialog)
    }
}

/*
 * Opens MyHealthyDatailActivity for member 1002 against the JobSteps.SignedIn backend, with data
 * type 6 for blood pressure or 8 for blood sugar, and finds the HealthDataFragment it shows. Each
 * test records an index and readings first, then waits until the fragment's mRecentDataList holds
 * two entries. It checks them as date and value pairs, with a reading's two values joined by a
 * semicolon. The blood sugar tests also lay out the chart and draw it into a bitmap, which passes
 * if drawing throws nothing; one of them runs under the de-rDE locale.
 */
package com.renbevan.tcjk.health

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import com.renbevan.provider.data.healthy.request.HealthFileTempReq
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.healthfile.activity.HandRecordActivity
import com.renbevan.tcjk.ui.healthfile.activity.MyHealthyDatailActivity
import com.renbevan.tcjk.ui.healthfile.fragment.HealthDataFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Health records, charts: the blood pressure page charts the member's recent readings from the server, oldest first; once the record
 * settings are loaded from the resource address, 手动记录 opens the reading form; blood sugar readings entered by hand, fasting and
 * after a meal, are charted under their periods, also on a phone that writes decimals with a comma. */
@RunWith(RobolectricTestRunner::class)
class HealthChartsTest {
    @get:Rule
    val signedIn = JobSteps.SignedIn()
    private val backend get() = signedIn.backend

    @Test
    fun bloodPressureChartShowsTheRecentReadings() {
        // The index gives the page its title and latest values; the two readings are recorded
        // newer first.
        JobSteps.record(backend, "api/ca/users/health/index", """{"userId":"1002","dataType":6,"indexName":"血压","val1":"128","val2":"82"}""")
        JobSteps.record(backend, "api/ca/users/bloodPressure/record", """{"collectDay":"2026-12-11","systolicPressure":"131","diastolicPressure":"85"}""")
        JobSteps.record(backend, "api/ca/users/bloodPressure/record", """{"collectDay":"2026-12-10","systolicPressure":"128","diastolicPressure":"82"}""")
        val app = RuntimeEnvironment.getApplication()
        // Navigation starts from the application, so the started intent is read from the
        // application's shadow.
        MyHealthyDatailActivity.navigation(app, HealthFileTempReq(crruentSelectUserId = "1002", crruentSelectUserName = "李梅",
            crruentSelectAge = "36", crruentSelectRangeType = "3", crruentIsGuardian = true, crruentIsRemind = true), 6)
        val start = shadowOf(app).nextStartedActivity
        val screen = Robolectric.buildActivity(MyHealthyDatailActivity::class.java, start).setup().get()
        // A lambda, so each call looks the fragment up again; it can be absent while the screen is
        // still loading.
        val page = { screen.supportFragmentManager.fragments.filterIsInstance<HealthDataFragment>().firstOrNull() }
        // A missing fragment or list counts as size 0 until both readings arrive.
        assertTrue(JobSteps.waitFor { (page()?.mRecentDataList?.size ?: 0) == 2 })
        assertEquals("李梅", screen.findViewById<TextView>(R.id.header_title).text.toString())
        assertEquals("血压", screen.findViewById<TextView>(R.id.tv_index_name).text.toString())
        assertEquals(View.VISIBLE, page()!!.requireView().findViewById<View>(R.id.cv_staticChart).visibility)
        // Reversed from the order recorded: dates are month.day, and systolic 128 with diastolic
        // 82 becomes "128;82".
        assertEquals(listOf("12.10" to "128;82", "12.11" to "131;85"), page()!!.mRecentDataList.map { it.date to it.value })

        // The member's guardian, with reminders on, enters a reading by hand from the chart page.
        assertTrue(JobSteps.waitFor { page()!!.requireView().findViewById<View>(R.id.ll_record).isShown })
        // Only hand recording is offered for this type.
        assertEquals(View.GONE, page()!!.requireView().findViewById<View>(R.id.tv_autoRecord).visibility)
        JobSteps.press(page()!!.requireView().findViewById<View>(R.id.tv_handRecord))
        val form = shadowOf(screen).nextStartedActivity
        assertEquals(HandRecordActivity::class.java.name, form.component!!.className)
        // The form receives the data type under KEY_TYPE as the string "6", though the chart page
        // holds it as the number 6.
        assertEquals("6", form.getStringExtra("KEY_TYPE"))
    }

    @Test
    fun bloodSugarChartDrawsReadingsEnteredByHand() {
        // The latest value passed here fills the index's val1.
        val page = bloodSugarPage("8.0",
            // a fasting reading as the hand record form sends it
            """{"sugar":"8.0","dataType":1,"collectDay":"2026-12-11","userId":"1002","age":36,"rangeType":3,"sex":2}""",
            // and one two hours after a meal, the next day
            """{"sugar":"9.2","dataType":2,"collectDay":"2026-12-12","userId":"1002","age":36,"rangeType":3,"sex":2}""")
        // each under its period, the other value missing (charted as 0)
        assertEquals(listOf("12.11" to "8.0;0", "12.12" to "0;9.2"), page.mRecentDataList.map { it.date to it.value })
        // Drawn with a zero in the missing slot of each reading.
        drawChart(page)
    }

    @Test
    @Config(qualifiers = "de-rDE")
    fun bloodSugarChartDrawsOnAPhoneWritingDecimalCommas() {
        val page = bloodSugarPage("6.4",
            """{"sugar":"5.6","dataType":1,"collectDay":"2026-12-10","userId":"1002","age":36,"rangeType":3,"sex":2}""",
            """{"sugar":"6.4","dataType":1,"collectDay":"2026-12-11","userId":"1002","age":36,"rangeType":3,"sex":2}""")
        assertEquals(listOf("12.10" to "5.6;0", "12.11" to "6.4;0"), page.mRecentDataList.map { it.date to it.value })
        drawChart(page)
    }

    /** 李梅's blood sugar page, opened with her latest value [latest] and two [readings] (as the server keeps them) loaded. */
    private fun bloodSugarPage(latest: String, vararg readings: String): HealthDataFragment {
        // rule3Exp is JSON kept as an escaped string: two fasting ranges, 3 to 6 and 6 to 11, and
        // one after-meal range, 4 to 11.
        JobSteps.record(backend, "api/ca/users/health/index", """{"userId":"1002","dataType":8,"indexName":"血糖","val1":"$latest",
            "rule3Exp":"{\"before\":[{\"valList\":[\"3\",\"6\"]},{\"valList\":[\"6\",\"11\"]}],\"after\":[{\"valList\":[\"4\",\"11\"]}]}"}""")
        // Every reading goes to the same save path; its dataType, 1 or 2, decides which slot it
        // fills.
        readings.forEach { JobSteps.record(backend, "api/ca/users/bloodSugar/save", it) }
        val app = RuntimeEnvironment.getApplication()
        // No guardian or reminder flags here, unlike the blood pressure test.
        MyHealthyDatailActivity.navigation(app, HealthFileTempReq(crruentSelectUserId = "1002", crruentSelectUserName = "李梅",
            crruentSelectAge = "36", crruentSelectRangeType = "3"), 8)
        val screen = Robolectric.buildActivity(MyHealthyDatailActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val page = { screen.supportFragmentManager.fragments.filterIsInstance<HealthDataFragment>().firstOrNull() }
        // Returns only once two readings are listed, so callers can assert on a full list.
        assertTrue(JobSteps.waitFor { (page()?.mRecentDataList?.size ?: 0) == 2 })
        return page()!!
    }

    private fun drawChart(page: HealthDataFragment) {
        // Measured and laid out at exactly 1000 by 600, then drawn onto a bitmap of the same size;
        // an exception thrown while drawing fails the test.
        val chart = page.requireView().findViewById<View>(R.id.statisticalChartView)
        chart.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        chart.layout(0, 0, 1000, 600)
        chart.draw(Canvas(Bitmap.createBitmap(1000, 600, Bitmap.Config.ARGB_8888)))
    }
}

/*
 * Loads the expert list from two recorded experts, then checks the first row's formatted fields
 * and how each row reacts to a press. Rows are read in the order the experts were recorded. Each
 * row is scrolled into view and laid out before it is pressed.
 */
package com.renbevan.tcjk.expert

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.expert.activity.ExperListActivity
import com.renbevan.tcjk.ui.expert.activity.ExpertDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** Experts, list: the server's experts show with title and price; a stopped one can't be opened, a serving one opens its detail. */
@RunWith(RobolectricTestRunner::class)
class ExpertListTest {
    @get:Rule
    val signedIn = JobSteps.SignedIn()
    private val backend get() = signedIn.backend

    @Test
    fun expertsShowAndOpenTheirDetail() {
        // Worked values: praiseRate 9650 shows as 96.50% (hundredths of a percent), mechanism and
        // department are joined with ·, and title 5 shows as 主任医师; serviceStatus 0 marks the
        // serving expert.
        JobSteps.record(backend, "api/ca/merchandise/medicalmerchandise/save", """{"id":"e1","medicalId":7,"name":"王医生","title":5,"mechanism":"市一医院",
            "department":"内科","field":"高血压","orderCount":120,"praiseRate":9650,"minPrice":3000,"identity":1,"serviceStatus":0}""")
        // serviceStatus 1 marks the stopped expert, whose price line reads 暂未开通服务 instead of a
        // price.
        JobSteps.record(backend, "api/ca/merchandise/medicalmerchandise/save", """{"id":"e2","medicalId":8,"name":"李医生","title":3,"mechanism":"市二医院",
            "department":"儿科","field":"小儿咳嗽","orderCount":5,"praiseRate":10000,"minPrice":2000,"identity":1,"serviceStatus":1}""")
        val screen = Robolectric.buildActivity(ExperListActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rv_expert)
        assertTrue(JobSteps.waitFor { list.adapter!!.itemCount == 2 })
        Thread.sleep(300) // let any second load of the list settle before its rows are read and pressed
        ShadowLooper.idleMainLooper()
        // Destructuring takes the first two laid-out rows, serving first as recorded.
        val (serving, stopped) = JobSteps.rows(list)
        assertEquals("王医生", serving.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("主任医师", serving.findViewById<TextView>(R.id.tv_role).text.toString())
        assertEquals("市一医院·内科", serving.findViewById<TextView>(R.id.tv_school).text.toString())
        assertEquals("好评率  96.50%", serving.findViewById<TextView>(R.id.tv_haoPin).text.toString())
        assertEquals("暂未开通服务", stopped.findViewById<TextView>(R.id.tv_money).text.toString())

        list.scrollToPosition(1) // the second expert is below the first on a phone's screen
        ShadowLooper.idleMainLooper()
        // findViewByPosition needs the row laid out, hence the scroll and idle above; the stopped
        // expert only shows a toast and starts nothing, which the null nextStartedActivity
        // confirms.
        JobSteps.press(list.layoutManager!!.findViewByPosition(1)!!)
        assertEquals("该医生已停止服务，无法购买", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(screen).nextStartedActivity)

        list.scrollToPosition(0)
        ShadowLooper.idleMainLooper()
        // The serving expert opens its detail, passing its id e1.
        JobSteps.press(list.layoutManager!!.findViewByPosition(0)!!)
        val detail = shadowOf(screen).nextStartedActivity
        assertEquals(ExpertDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("e1", detail.getStringExtra("medicalCommodityId"))
    }
}

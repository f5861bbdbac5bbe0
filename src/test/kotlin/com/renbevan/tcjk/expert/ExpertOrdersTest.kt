package com.renbevan.tcjk.expert

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.expert.activity.ExpertOrderDetailActivity
import com.renbevan.tcjk.ui.expert.activity.ExpertOrderListActivity
import com.renbevan.tcjk.ui.expert.fragment.ExpertOrdersFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Experts, orders: the user's consultation orders show with their state; an order opens its detail. */
@RunWith(RobolectricTestRunner::class)
class ExpertOrdersTest {
    @get:Rule
    val signedIn = JobSteps.SignedIn()
    private val backend get() = signedIn.backend

    @Test
    fun ordersShowAndOpenTheirDetail() {
        JobSteps.record(backend, "api/ca/inquiryOrder/save", """{"orderNum":"EO1","status":101,"name":"王医生","title":"主任医师","mechanism":"市一医院",
            "department":"内科","field":"高血压","type":1,"totalAmount":3000}""")
        val screen = Robolectric.buildActivity(ExpertOrderListActivity::class.java).setup().get()
        val all = { screen.supportFragmentManager.fragments.filterIsInstance<ExpertOrdersFragment>().firstOrNull()?.view?.findViewById<RecyclerView>(R.id.rv_goods) }
        assertTrue(JobSteps.waitFor { (all()?.childCount ?: 0) == 1 })
        val row = all()!!.getChildAt(0)
        assertEquals("王医生", row.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("图文问诊", row.findViewById<TextView>(R.id.tv_type).text.toString())
        assertEquals("待支付", row.findViewById<TextView>(R.id.tv_orderStatus).text.toString())

        JobSteps.press(row)
        val detail = shadowOf(screen).nextStartedActivity
        assertEquals(ExpertOrderDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("EO1", detail.getStringExtra("orderNum"))
    }
}

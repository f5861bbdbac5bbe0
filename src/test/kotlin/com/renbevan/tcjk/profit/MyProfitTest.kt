/*
 * Two tests on the income screen, each recording the answer for one income path before the screen
 * opens. The first reads the three amounts once the polled withdrawable figure appears, then
 * checks that withdraw hands on its raw amount. The second follows the detail button to the detail
 * list and its first row to the order detail screen. Each screen is built from the intent the
 * previous one started.
 */
package com.renbevan.tcjk.profit

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.tcjk.R
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.ui.profit.activity.CashWithdrawalActivity
import com.renbevan.tcjk.ui.profit.activity.MyProfitActivity
import com.renbevan.tcjk.ui.profit.activity.ProfitDetailActivity
import com.renbevan.tcjk.ui.profit.activity.ProfitOrderDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Income: the user's amounts show in yuan, "withdraw" hands the withdrawable amount to the withdrawal screen, and a row of
 * the income details opens that income's detail. */
@RunWith(RobolectricTestRunner::class)
class MyProfitTest {
    @get:Rule
    val served = JobSteps.Served()
    private val backend get() = served.backend

    @Test
    fun incomeShowsAndLeadsToWithdrawal() {
        JobSteps.record(backend, "api/ca/cashRef/income", """{"doing":50000,"todo":1250,"done":80000,"total":131250}""")
        val screen = Robolectric.buildActivity(MyProfitActivity::class.java).setup().get()
        val withdrawable = screen.findViewById<TextView>(R.id.to_be_withdrawn)
        val end = System.currentTimeMillis() + 5000
        // Waits up to five seconds, since the texts are set only once the answer is handled on the
        // main looper.
        while (withdrawable.text.toString() != "500.00" && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertEquals("500.00", withdrawable.text.toString())
        assertEquals("12.50", screen.findViewById<TextView>(R.id.to_be_settled).text.toString())
        assertEquals("800.00", screen.findViewById<TextView>(R.id.profile_all).text.toString())

        JobSteps.press(screen.findViewById<View>(R.id.cash_withdrawal))
        val withdrawal = shadowOf(screen).nextStartedActivity
        assertEquals(CashWithdrawalActivity::class.java.name, withdrawal.component!!.className)
        // The extra carries the amount unconverted, as 50000 rather than 500.00.
        assertEquals(50000L, withdrawal.getLongExtra("money", 0L))
    }

    @Test
    fun incomeRowOpensItsDetail() {
        JobSteps.record(backend, "api/ca/cashRef/inComeDetail", """{"amount":"1250","page":{"list":[{"orderNum":"SO20260501","serviceName":"高血压管理圈",
            "type":7,"showAmount":1250,"payAmount":9900,"payTime":"2026-05-01 10:00","ratio1":1250,"amount1":1250}]}}""")
        val profit = Robolectric.buildActivity(MyProfitActivity::class.java).setup().get()
        JobSteps.press(profit.findViewById<View>(R.id.income_details))
        val details = Robolectric.buildActivity(ProfitDetailActivity::class.java, shadowOf(profit).nextStartedActivity).setup().get()
        val list = details.findViewById<RecyclerView>(R.id.profit_recycler_view)
        // Waits until the adapter holds the recorded row before pressing it.
        assertTrue(JobSteps.waitFor { list.adapter!!.itemCount > 0 })

        JobSteps.press(JobSteps.rows(list).first())
        val detail = Robolectric.buildActivity(ProfitOrderDetailActivity::class.java, shadowOf(details).nextStartedActivity).setup().get()
        assertEquals("SO20260501", detail.findViewById<TextView>(R.id.profit_order_number).text.toString())
    }
}

/*
 * Loads two recorded medicine orders into the order list under Robolectric and checks each row's
 * state text and its total line. It then narrows the list through the filter popup and widens it
 * again. The pick helper has to wait out the filter's one-tap-a-second limit and idle the main
 * looper around the popup, so that the screen is settled before the test reads the list.
 */
package com.renbevan.tcjk.medicine

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.market.activity.OrderListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Medicine orders: the user's medicine orders show with their state; the filter shows the unpaid ones, then all again. */
@RunWith(RobolectricTestRunner::class)
class MedicineOrdersTest {
    @get:Rule
    val signedIn = JobSteps.SignedIn()
    private val backend get() = signedIn.backend

    /**
     * Finds the choice's row by its index in the app's own filter string array, so the label and
     * the row position come from the same source.
     */
    private fun pick(screen: OrderListActivity, filter: String) {
        Thread.sleep(1100) // the filter takes one tap a second
        JobSteps.press(screen.findViewById<android.view.View>(R.id.ll_filter))
        // Idling the looper lets the popup show before its content is read.
        ShadowLooper.idleMainLooper()
        // latestPopupWindow is the last popup Robolectric recorded as shown in the app.
        val choices = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.rv_filter)
        val index = screen.resources.getStringArray(R.array.order_filter_txt).indexOf(filter)
        JobSteps.press(JobSteps.rows(choices)[index])
        // Idled again, so the filtered list is laid out before the caller reads its rows.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun ordersShowAndFilterByState() {
        JobSteps.record(backend, "api/ca/trade/order", """{"orderNum":"MO1","status":"1","giveName":"王强","totalAmount":"1250","freightAmount":800,
            "items":[{"salesName":"布洛芬缓释胶囊"}]}""")
        JobSteps.record(backend, "api/ca/trade/order", """{"orderNum":"MO2","status":"5","giveName":"李梅","totalAmount":"3000","freightAmount":0,
            "items":[{"salesName":"维生素C片"}]}""")
        val screen = Robolectric.buildActivity(OrderListActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rv_marketOrders)
        val states = { JobSteps.rows(list).map { it.findViewById<TextView>(R.id.tv_stateOe).text.toString() } }
        assertTrue(JobSteps.waitFor { list.adapter!!.itemCount == 2 })
        assertEquals(listOf("待支付", "已完成"), states())
        // Worked: totalAmount 1250 and freightAmount 800 show as 12.5 and 8.0, so both are divided
        // by 100; the single item gives the count of one.
        assertEquals("共1件商品 总额：¥12.5（运费¥8.0）", JobSteps.rows(list)[0].findViewById<TextView>(R.id.tv_total).text.toString())

        pick(screen, "待付款")
        // Only the order with status "1" stays under the unpaid filter.
        assertEquals(listOf("待支付"), states())

        pick(screen, "全部订单")
        assertEquals(listOf("待支付", "已完成"), states())
    }
}

/*
 * Lists two orders, the first in status 3 with a receipt to confirm and the second in status 4 to
 * delete. Each row is acted on through its button and a confirmation dialog that JobSteps.agree
 * accepts by its message. Each action is checked by the order number the backend kept, and the
 * deletion also by the list shrinking to one row.
 */
package com.renbevan.tcjk.shop

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.shop.activity.ShopMyOrdersActivity
import com.renbevan.tcjk.ui.shop.fragment.ShopOrdersFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Shop, my orders: a delivered order's receipt is confirmed and a finished one deleted, each after the user agrees. */
@RunWith(RobolectricTestRunner::class)
class ShopOrdersTest {
    @get:Rule
    val signedIn = JobSteps.SignedIn()
    private val backend get() = signedIn.backend

    @Test
    fun receiptIsConfirmedAndAnOrderDeleted() {
        JobSteps.record(backend, "api/ca/mall/orderList", """{"orderNum":"S1","orderStatus":3,"providerName":"康康大药房"}""")
        JobSteps.record(backend, "api/ca/mall/orderList", """{"orderNum":"S2","orderStatus":4,"providerName":"康康大药房"}""")
        val screen = Robolectric.buildActivity(ShopMyOrdersActivity::class.java).setup().get()
        // Re-read on each call, so every check uses the fragment's current list.
        val all = { screen.supportFragmentManager.fragments.filterIsInstance<ShopOrdersFragment>().first().view!!.findViewById<RecyclerView>(R.id.rv_goods) }
        assertTrue(JobSteps.waitFor { (all().adapter?.itemCount ?: 0) == 2 })

        val receipt = JobSteps.rows(all())[0].findViewById<View>(R.id.tv_confirmReceipt)
        JobSteps.press(receipt)
        JobSteps.press(receipt)
        JobSteps.agree(screen, "是否确认收货")
        assertTrue(JobSteps.waitFor { backend.kept("api/ca/mall/confirmTheGoods").isNotEmpty() })
        assertEquals("S1", backend.kept("api/ca/mall/confirmTheGoods").single().asJsonObject["orderNum"].asString)

        val delete = JobSteps.rows(all())[1].findViewById<View>(R.id.order_delete_button)
        JobSteps.press(delete)
        JobSteps.press(delete)
        JobSteps.agree(screen, "删除本订单后，将不再展示")
        // Deleting removes the row from the list, so two rows become one.
        assertTrue(JobSteps.waitFor { all().adapter?.itemCount == 1 })
        assertEquals("S2", backend.kept("api/ca/mall/deleteOrder").single().asJsonObject["orderNum"].asString)
    }
}

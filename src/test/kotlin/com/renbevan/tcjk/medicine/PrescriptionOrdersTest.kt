/*
 * Loads two recorded prescription orders into the first orders fragment. The first row confirms
 * receipt, which sends the order number and then shows that row's delete button; the second row
 * deletes its order, leaving one row. Each action is confirmed through JobSteps.agree with the
 * dialog's text, and every check polls because the requests finish asynchronously.
 */
package com.renbevan.tcjk.medicine

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.prescription.activity.MyPrescriptionOrdersActivity
import com.renbevan.tcjk.ui.prescription.fragment.PrescriptionOrdersFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Prescription orders: a delivered order's receipt is confirmed and a finished one deleted, each after the user agrees. */
@RunWith(RobolectricTestRunner::class)
class PrescriptionOrdersTest {
    @get:Rule
    val signedIn = JobSteps.SignedIn()
    private val backend get() = signedIn.backend

    @Test
    fun receiptIsConfirmedAndAnOrderDeleted() {
        // Recorded order sets the rows: P1 becomes row 0, where receipt is confirmed, and P2
        // becomes row 1, which is deleted.
        JobSteps.record(backend, "api/ca/xzt/appOrderList", """{"orderNum":"P1","status":3,"shopName":"仁心药房"}""")
        JobSteps.record(backend, "api/ca/xzt/appOrderList", """{"orderNum":"P2","status":4,"shopName":"仁心药房"}""")
        val screen = Robolectric.buildActivity(MyPrescriptionOrdersActivity::class.java).setup().get()
        // Re-found on each call, because the fragment's view appears only after the screen loads.
        val all = { screen.supportFragmentManager.fragments.filterIsInstance<PrescriptionOrdersFragment>().first().view!!.findViewById<RecyclerView>(R.id.rv_goods) }
        assertTrue(JobSteps.waitFor { (all().adapter?.itemCount ?: 0) == 2 })

        JobSteps.press(JobSteps.rows(all())[0].findViewById(R.id.tv_check_logistics))
        JobSteps.agree(screen, "是否确认收货")
        assertTrue(JobSteps.waitFor { backend.kept("api/ca/xzt/confirmTheGoods").isNotEmpty() })
        // single shows exactly one confirm request, carrying P1.
        assertEquals("P1", backend.kept("api/ca/xzt/confirmTheGoods").single().asJsonObject["orderNum"].asString)
        // After the confirm, row 0 shows its delete button, so this waits until it is displayed.
        assertTrue(JobSteps.waitFor { JobSteps.rows(all())[0].findViewById<View>(R.id.order_delete_button).isShown })

        JobSteps.press(JobSteps.rows(all())[1].findViewById(R.id.order_delete_button))
        JobSteps.agree(screen, "删除本订单后，将不再展示")
        // The count falls from 2 to 1 once the delete answers.
        assertTrue(JobSteps.waitFor { all().adapter?.itemCount == 1 })
        assertEquals("P2", backend.kept("api/ca/xzt/deleteOrder").single().asJsonObject["orderNum"].asString)
    }
}

package com.renbevan.tcjk.doorcare

import android.Manifest
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.provider.data.healthy.response.DoorCareCreateOrderRes
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.HealthBaseDialog
import com.renbevan.tcjk.ui.doorcare.activity.DoorCareOrdersActivity
import com.renbevan.tcjk.ui.doorcare.activity.DoorCarePayActivity
import com.renbevan.tcjk.ui.doorcare.fragment.DoorCareOrdersFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Door care, orders: an unpaid order goes on to pay, a waiting one calls its nurse, a finished one is rated after the user agrees. */
@RunWith(RobolectricTestRunner::class)
class DoorCareOrdersTest {
    @get:Rule
    val signedIn = JobSteps.SignedIn()
    private val backend get() = signedIn.backend

    @Test
    fun rowsPayCallAndRate() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
        JobSteps.record(backend, "api/ca/homeCare/orderList", """{"orderNum":"DC2","status":301,"evaluation":0,"doctorId":"D9","doctorName":"张护士"}""")
        JobSteps.record(backend, "api/ca/homeCare/orderList", """{"orderNum":"DC3","status":202,"doctorId":"D9","doctorName":"张护士"}""")
        JobSteps.record(backend, "api/ca/homeCare/orderList", """{"orderNum":"DC1","status":101,"doctorId":"D9","doctorName":"张护士","totalAmount":9900}""")
        JobSteps.record(backend, "api/ca/homeCare/getDoctorPhone", "\"13900001111\"")
        val screen = Robolectric.buildActivity(DoorCareOrdersActivity::class.java).setup().get()
        val all = { screen.supportFragmentManager.fragments.filterIsInstance<DoorCareOrdersFragment>().first().view!!.findViewById<RecyclerView>(R.id.rv_goods) }
        assertTrue(JobSteps.waitFor { (all().adapter?.itemCount ?: 0) == 3 })
        // a row's button, with the list scrolled to the row as the user does (only two rows fit on the screen)
        val button = { position: Int, id: Int ->
            all().scrollToPosition(position)
            val view = { all().findViewHolderForAdapterPosition(position)?.itemView?.findViewById<View>(id) }
            assertTrue(JobSteps.waitFor { view()?.isShown == true })
            view()!!
        }

        JobSteps.press(button(2, R.id.tv_expertOrderPay))
        assertTrue(JobSteps.waitFor { shadowOf(screen).peekNextStartedActivity() != null })
        val pay = shadowOf(screen).nextStartedActivity
        assertEquals(DoorCarePayActivity::class.java.name, pay.component!!.className)
        assertEquals("DC1", (pay.getSerializableExtra("orderInfo") as DoorCareCreateOrderRes).orderNum)

        JobSteps.press(button(1, R.id.tv_callPhone))
        assertTrue(JobSteps.waitFor { shadowOf(screen).peekNextStartedActivity() != null })
        val call = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, call.action)
        assertEquals("tel:13900001111", call.data.toString())

        JobSteps.press(button(0, R.id.tv_expertEvalution))
        assertTrue(JobSteps.waitFor { screen.supportFragmentManager.fragments.any { it is HealthBaseDialog } })
        JobSteps.press(screen.supportFragmentManager.fragments.filterIsInstance<HealthBaseDialog>().single().requireView().findViewById(R.id.confirm))
        assertTrue(JobSteps.waitFor { backend.kept("api/ca/homeCare/evaluation").isNotEmpty() })
        val rating = backend.kept("api/ca/homeCare/evaluation").single().asJsonObject
        assertEquals("DC2", rating["orderNum"].asString)
        assertEquals(5f, rating["evaluation"].asFloat)
    }
}

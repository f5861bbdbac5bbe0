package com.renbevan.tcjk.doorcare

import android.Manifest
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.provider.data.healthy.response.DoorCareCreateOrderRes
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.HealthBaseDialog
import com.renbevan.tcjk.ui.doorcare.activity.DoorCareHelpPayActivity
import com.renbevan.tcjk.ui.doorcare.activity.DoorCareOrderDetailActivity
import com.renbevan.tcjk.ui.doorcare.activity.DoorCareOrdersActivity
import com.renbevan.tcjk.ui.doorcare.activity.DoorCarePayActivity
import com.renbevan.tcjk.ui.doorcare.fragment.DoorCareOrdersFragment
import com.renbevan.tcjk.widget.StarBar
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
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Door care, orders: an unpaid order goes on to pay, a waiting one calls its nurse, a finished one is rated after the user agrees;
 * each rating starts from the five stars its dialog shows; an order found paid on its detail no longer counts down to payment;
 * a family member asked to pay for an order past its ten minutes is told so and offered no pay button. */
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

    @Test
    fun eachRatingStartsFromFiveStars() {
        // two finished orders, kept as the server keeps orders it has taken (so that a rating changes them)
        JobSteps.record(backend, "api/ca/homeCare/save", """{"orderNum":"DC2","status":301,"evaluation":0,"doctorId":"D9","doctorName":"张护士"}""")
        JobSteps.record(backend, "api/ca/homeCare/save", """{"orderNum":"DC4","status":301,"evaluation":0,"doctorId":"D8","doctorName":"李护士"}""")
        val screen = Robolectric.buildActivity(DoorCareOrdersActivity::class.java).setup().get()
        val all = { screen.supportFragmentManager.fragments.filterIsInstance<DoorCareOrdersFragment>().first().view!!.findViewById<RecyclerView>(R.id.rv_goods) }
        assertTrue(JobSteps.waitFor { (all().adapter?.itemCount ?: 0) == 2 })
        // an order's row, by its nurse's name
        val row = { nurse: String -> JobSteps.rows(all()).firstOrNull { it.findViewById<TextView>(R.id.tv_name).text.toString() == nurse } }
        val rate = { nurse: String, stars: (StarBar) -> Unit ->
            JobSteps.press(row(nurse)!!.findViewById(R.id.tv_expertEvalution))
            assertTrue(JobSteps.waitFor { screen.supportFragmentManager.fragments.any { it is HealthBaseDialog } })
            val dialog = screen.supportFragmentManager.fragments.filterIsInstance<HealthBaseDialog>().single().requireView()
            stars(dialog.findViewById(R.id.starBar))
            JobSteps.press(dialog.findViewById(R.id.confirm))
        }

        // three stars for the first order: a tap in the middle of the bar
        rate("张护士") { bar ->
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, bar.width / 2f, bar.height / 2f, 0))
        }
        // the list, loaded again, shows the first order rated
        assertTrue(JobSteps.waitFor { row("张护士")?.findViewById<TextView>(R.id.tv_evalution)?.text.toString() == "继续咨询" })
        // the second order's dialog shows five stars and is confirmed as it is
        rate("李护士") { bar -> assertEquals(5f, bar.getStarMark()) }
        assertTrue(JobSteps.waitFor { backend.kept("api/ca/homeCare/evaluation").size == 2 })
        val (first, second) = backend.kept("api/ca/homeCare/evaluation").map { it.asJsonObject }
        assertEquals("DC2" to 3f, first["orderNum"].asString to first["evaluation"].asFloat)
        assertEquals("DC4" to 5f, second["orderNum"].asString to second["evaluation"].asFloat)
    }

    @Test
    fun anOrderFoundPaidStopsItsPayCountdown() {
        val now = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
        JobSteps.record(backend, "api/ca/homeCare/orderList", """{"orderNum":"DC5","status":101,"createTime":"$now","doctorId":"D9","doctorName":"张护士","totalAmount":9900}""")
        val start = Intent(RuntimeEnvironment.getApplication(), DoorCareOrderDetailActivity::class.java).putExtra("orderNum", "DC5")
        val detail = Robolectric.buildActivity(DoorCareOrderDetailActivity::class.java, start).setup().get()
        val tip = detail.findViewById<TextView>(R.id.tv_statusTip)
        assertTrue(JobSteps.waitFor { tip.text.startsWith("系统将在") })

        // The order was paid meanwhile (from another phone): 去支付 finds it paid and shows it waiting for its service.
        JobSteps.record(backend, "api/ca/homeCare/orderList", """{"orderNum":"DC5","status":201,"createTime":"$now","doctorId":"D9","doctorName":"张护士","totalAmount":9900}""")
        JobSteps.press(detail.findViewById(R.id.tv_toPay))
        assertTrue(JobSteps.waitFor { detail.findViewById<TextView>(R.id.tv_status).text.toString() == "待服务" })
        Thread.sleep(1500) // past the next second of the payment countdown
        ShadowLooper.idleMainLooper()
        assertEquals("预约成功，医护人员会在预约时间上门服务，请安排好时间", tip.text.toString())
    }

    @Test
    fun aHelpPayPastItsTimeOffersNoPay() {
        val asked = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(System.currentTimeMillis() - 11 * 60_000L))
        JobSteps.record(backend, "api/ca/homeCare/orderList", """{"orderNum":"DC6","status":101,"createTime":"$asked","doctorId":"D9","doctorName":"张护士","payAmount":9900}""")
        val start = Intent(RuntimeEnvironment.getApplication(), DoorCareHelpPayActivity::class.java).putExtra("orderNum", "DC6")
        val help = Robolectric.buildActivity(DoorCareHelpPayActivity::class.java, start).setup().get()
        assertTrue(JobSteps.waitFor { help.findViewById<TextView>(R.id.tv_name).text.toString() == "张护士" })
        val status = help.findViewById<TextView>(R.id.tv_status)
        assertTrue(status.isShown)
        assertEquals("消息已过期", status.text.toString())
        assertEquals(View.GONE, help.findViewById<View>(R.id.ll_toPay).visibility)
    }
}

/*
 * Runs the expert consultation order list and detail against recorded orders, checking the rows,
 * the intents that presses start and the evaluation requests the backend keeps. The list lives in
 * an ExpertOrdersFragment that a lambda finds afresh each time, since the fragment and its
 * RecyclerView may not exist yet or may be rebuilt after a reload. Intents are taken with
 * nextStartedActivity, which consumes them, so the detail intent is already gone when the pay
 * press is checked.
 */
package com.renbevan.tcjk.expert

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.provider.data.healthy.response.ExpertOrderRes
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.HealthBaseDialog
import com.renbevan.tcjk.ui.expert.activity.ExpertChatActivity
import com.renbevan.tcjk.ui.expert.activity.ExpertOrderDetailActivity
import com.renbevan.tcjk.ui.expert.activity.ExpertOrderListActivity
import com.renbevan.tcjk.ui.expert.activity.PicTxtToPayActivity
import com.renbevan.tcjk.ui.expert.fragment.ExpertOrdersFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Experts, orders: the user's consultation orders show with their state; an order opens its detail, an unpaid one goes on to pay, a finished one is rated and then
 * shows rated in its one row; a rated one's detail continues the consultation in the doctor's chat. */
@RunWith(RobolectricTestRunner::class)
class ExpertOrdersTest {
    @get:Rule
    val signedIn = JobSteps.SignedIn()
    private val backend get() = signedIn.backend

    @Test
    fun ordersShowOpenPayAndRate() {
        // Recorded first, EO2 shows as row 0: finished (301) and not rated (evaluation 0), so it
        // offers rating; EO1, row 1, is unpaid (101).
        JobSteps.record(backend, "api/ca/inquiryOrder/save", """{"orderNum":"EO2","status":301,"evaluation":0,"name":"李医生","type":1}""")
        JobSteps.record(backend, "api/ca/inquiryOrder/save", """{"orderNum":"EO1","status":101,"name":"王医生","title":"主任医师","mechanism":"市一医院",
            "department":"内科","field":"高血压","type":1,"totalAmount":3000}""")
        val screen = Robolectric.buildActivity(ExpertOrderListActivity::class.java).setup().get()
        // Null-safe at every step, so the wait below can poll before the fragment or its view
        // exists.
        val all = { screen.supportFragmentManager.fragments.filterIsInstance<ExpertOrdersFragment>().firstOrNull()?.view?.findViewById<RecyclerView>(R.id.rv_goods) }
        // childCount counts laid-out rows, so both must be on screen before getChildAt(1) is read.
        assertTrue(JobSteps.waitFor { (all()?.childCount ?: 0) == 2 })
        val row = all()!!.getChildAt(1)
        assertEquals("王医生", row.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("图文问诊", row.findViewById<TextView>(R.id.tv_type).text.toString())
        // Status 101 reads 待支付 and type 1 reads 图文问诊.
        assertEquals("待支付", row.findViewById<TextView>(R.id.tv_orderStatus).text.toString())

        // Pressing the row itself, not one of its buttons, opens the order detail with its
        // orderNum.
        JobSteps.press(row)
        val detail = shadowOf(screen).nextStartedActivity
        assertEquals(ExpertOrderDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("EO1", detail.getStringExtra("orderNum"))

        // 去支付 checks the order is still unpaid, then goes on to pay; 评价 sends the rating after the user agrees
        JobSteps.press(JobSteps.rows(all()!!)[1].findViewById(R.id.rl_expertOrderPay))
        // The pay check asks the backend first, so the pay screen starts only after that answer,
        // hence the wait.
        assertTrue(JobSteps.waitFor { shadowOf(screen).peekNextStartedActivity() != null })
        val pay = shadowOf(screen).nextStartedActivity
        assertEquals(PicTxtToPayActivity::class.java.name, pay.component!!.className)
        // The order is passed as a serialized ExpertOrderRes under orderInfo.
        assertEquals("EO1", (pay.getSerializableExtra("orderInfo") as ExpertOrderRes).orderNum)

        JobSteps.press(JobSteps.rows(all()!!)[0].findViewById(R.id.rl_expertEvalution))
        assertTrue(JobSteps.waitFor { screen.supportFragmentManager.fragments.any { it is HealthBaseDialog } })
        // Confirming the dialog sends the rating; the kept request must name EO2, and single()
        // requires that only one was sent.
        JobSteps.press(screen.supportFragmentManager.fragments.filterIsInstance<HealthBaseDialog>().single().requireView().findViewById(R.id.confirm))
        assertTrue(JobSteps.waitFor { backend.kept("api/ca/inquiryOrder/evaluation").isNotEmpty() })
        assertEquals("EO2", backend.kept("api/ca/inquiryOrder/evaluation").single().asJsonObject["orderNum"].asString)
        // the list shows the order rated (buy again in place of rate), no other row
        assertTrue(JobSteps.waitFor { JobSteps.rows(all()!!)[0].findViewById<View>(R.id.rl_expertBuyAgain).visibility == View.VISIBLE })
        // The list still has two rows in the same order, so the rated order replaced its own row
        // instead of being added again.
        assertEquals(listOf("李医生", "王医生"), JobSteps.rows(all()!!).map { it.findViewById<TextView>(R.id.tv_name).text.toString() })
    }

    @Test
    fun aRatedOrderContinuesTheConsultation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // evaluation 5 marks the order as rated; doctorId 7 leads to the chat id 7mc checked
        // below, the same pairing as the group chat's member list.
        JobSteps.record(backend, "api/ca/inquiryOrder/save", """{"orderNum":"EO3","status":301,"evaluation":5,"name":"李医生","doctorId":"7","type":1}""")
        val start = Intent(RuntimeEnvironment.getApplication(), ExpertOrderDetailActivity::class.java).putExtra("orderNum", "EO3")
        val detail = Robolectric.buildActivity(ExpertOrderDetailActivity::class.java, start).setup().get()
        val button = detail.findViewById<TextView>(R.id.tv_evaluition)
        // A rated order's button reads 继续咨询 instead of offering a rating.
        assertTrue(JobSteps.waitFor { button.text.toString() == "继续咨询" })

        JobSteps.press(button)
        assertTrue(JobSteps.waitFor { shadowOf(detail).peekNextStartedActivity() != null })
        val chat = shadowOf(detail).nextStartedActivity
        assertEquals(ExpertChatActivity::class.java.name, chat.component!!.className)
        assertEquals("7mc", chat.getStringExtra("toChatImUserId"))
        // Pressing it only opens the chat; no evaluation request may be sent.
        assertTrue(backend.kept("api/ca/inquiryOrder/evaluation").isEmpty())
    }
}

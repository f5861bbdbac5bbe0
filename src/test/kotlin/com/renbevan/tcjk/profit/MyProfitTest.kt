package com.renbevan.tcjk.profit

import android.view.View
import android.widget.TextView
import com.renbevan.tcjk.R
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.ui.profit.activity.CashWithdrawalActivity
import com.renbevan.tcjk.ui.profit.activity.MyProfitActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Income: the user's amounts show in yuan, and "withdraw" hands the withdrawable amount to the withdrawal screen. */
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
        assertEquals(50000L, withdrawal.getLongExtra("money", 0L))
    }
}

/*
 * Opens the withdrawal screen with a balance in the money extra and lets the bound-card request
 * fill in the target card. The amount is tried empty, above the balance and within it. The
 * accepted amount goes to cashApply twice: first with no answer recorded, which the screen meets
 * with the identity-card dialog, then with true recorded, which opens the success screen. Amounts
 * travel in hundredths, so the extra 50000 shows as 500.00 and an entry of 200 is sent as 20000.
 */
package com.renbevan.tcjk.profit

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.renbevan.tcjk.R
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.ui.dialog.HealthBaseDialog
import com.renbevan.tcjk.ui.profit.activity.CashWithdrawalActivity
import com.renbevan.tcjk.ui.profit.activity.CashWithdrawalSuccessActivity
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
import org.robolectric.shadows.ShadowToast

/** Withdrawal: no amount and an amount above the balance are refused; a fitting amount goes to the chosen card; refused,
 * the app asks for a new identity card, accepted, it shows its success. */
@RunWith(RobolectricTestRunner::class)
class CashWithdrawalTest {
    @get:Rule
    val served = JobSteps.Served()
    private val backend get() = served.backend

    @Test
    fun withdrawChecksTheAmountAndSendsIt() {
        JobSteps.record(backend, "api/ca/cash/bindBankCard", """{"bankCardBindingId":5,"bankName":"招商银行","bankCard":"6225880112345678","mark":2}""")
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, CashWithdrawalActivity::class.java).putExtra("money", 50000L) // as MyProfitActivity opens it
        val screen = Robolectric.buildActivity(CashWithdrawalActivity::class.java, intent).setup().get()
        val cardNumber = screen.findViewById<TextView>(R.id.bank_card_number)
        // The label ends with the last four digits of the recorded card: 6225880112345678 gives
        // 5678.
        JobSteps.waitFor { cardNumber.text.toString() == "尾号5678储蓄卡" }
        assertEquals("尾号5678储蓄卡", cardNumber.text.toString())
        assertEquals("可提现金额500.00元，", screen.findViewById<TextView>(R.id.money_available).text.toString())
        val amount = screen.findViewById<EditText>(R.id.money_actual)
        val sure = screen.findViewById<TextView>(R.id.sure_cash_withdrawal)

        JobSteps.press(sure)
        ShadowLooper.idleMainLooper()
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast())

        // Setting the text alone, with no press, is expected to raise the over-balance toast and
        // reset the field to the full 500.00.
        amount.setText("600")
        assertEquals("提现金额不能超过可提现金额", ShadowToast.getTextOfLatestToast())
        assertEquals("500.00", amount.text.toString())

        amount.setText("200")
        Thread.sleep(1100) // the button takes one click a second
        JobSteps.press(sure)
        JobSteps.waitFor { backend.kept("api/ca/cash/cashApply").isNotEmpty() }
        val sent = backend.kept("api/ca/cash/cashApply").single().asJsonObject
        assertEquals(20000, sent["applyAmount"].asLong)
        assertEquals(50000, sent["amountAvailable"].asLong)
        // bankCardId comes from the bankCardBindingId 5 in the recorded bind answer.
        assertEquals(5, sent["bankCardId"].asLong)
        // nothing accepts it on the stand-in (false): the app asks for a new identity card
        JobSteps.waitFor { screen.supportFragmentManager.fragments.any { it is HealthBaseDialog } }
        val dialog = screen.supportFragmentManager.fragments.filterIsInstance<HealthBaseDialog>().single()
        assertEquals("身份证即将过期，请重新上传身份证", dialog.requireView().findViewById<TextView>(R.id.content).text.toString())
        // Cancel closes the dialog before the second attempt.
        JobSteps.press(dialog.requireView().findViewById(R.id.cancel))

        JobSteps.record(backend, "api/ca/cash/cashApply", "true") // the server accepts the next one
        Thread.sleep(1100)
        JobSteps.press(sure)
        // peekNextStartedActivity leaves the intent in the queue, so the next line can still take
        // it.
        assertTrue(JobSteps.waitFor { shadowOf(screen).peekNextStartedActivity() != null })
        assertEquals(CashWithdrawalSuccessActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }
}

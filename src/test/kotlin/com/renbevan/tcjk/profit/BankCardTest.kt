/*
 * Checks the bank-card list and the add-card form against a signed-in test backend. It asserts on
 * what the screens show and on the request bodies the backend keeps for each path. The first test
 * goes from list to form to bind in one flow, and answers the bank picker straight back with
 * receiveResult. The second seeds one bound card, stops the backend and checks that a failed
 * unbind leaves it listed. A count or single() on backend.kept shows how often the screen called a
 * path.
 */
package com.renbevan.tcjk.profit

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.provider.data.profit.BankInfo
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.profit.activity.BankCardAddActivity
import com.renbevan.tcjk.ui.profit.activity.BankCardManagerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** Bank cards: with none bound, the list's add opens the add-card form, which refuses a short card number, sends the SMS code to the phone given and binds the card; a card the server can't unbind stays listed. */
@RunWith(RobolectricTestRunner::class)
class BankCardTest {
    @get:Rule
    val signedIn = JobSteps.SignedIn()
    private val backend get() = signedIn.backend

    @Test
    fun addABankCardFromTheList() {
        // Both identity paths get the same answer, which carries the name the form's name field is
        // later waited for.
        JobSteps.record(backend, "api/ca/users/user/ocr", """{"isOcr":1,"realName":"张三"}""")
        JobSteps.record(backend, "api/ca/videoCalling/auth", """{"isOcr":1,"realName":"张三"}""")
        val cards = Robolectric.buildActivity(BankCardManagerActivity::class.java).setup().get()
        // Nothing is seeded for the card list, so the empty view must show before add is pressed.
        assertTrue(JobSteps.waitFor { cards.findViewById<View>(R.id.no_bank_card).isShown })
        Thread.sleep(300); ShadowLooper.idleMainLooper() // the identity answer comes with the list's
        JobSteps.press(cards.findViewById(R.id.add_bank_card))
        val next = shadowOf(cards).nextStartedActivity
        assertEquals(BankCardAddActivity::class.java.name, next.component!!.className)

        val add = Robolectric.buildActivity(BankCardAddActivity::class.java, next).setup().get()
        assertTrue(JobSteps.waitFor { add.findViewById<TextView>(R.id.bank_card_name).text.toString() == "张三" })
        JobSteps.press(add.findViewById(R.id.bank_name))
        // Answers the bank picker that the press started with RESULT_OK and a BankInfo under the
        // bankInfo extra, so the form gets its bank without the picker running.
        shadowOf(add).receiveResult(shadowOf(add).nextStartedActivity, Activity.RESULT_OK,
            Intent().putExtra("bankInfo", BankInfo().apply { bankName = "招商银行" }))
        // Twelve digits, four short of the sixteen the form asks for, so the first press of next
        // below is refused.
        add.findViewById<EditText>(R.id.bank_card_number).setText("622588011234")
        add.findViewById<EditText>(R.id.bank_sub_name).setText("深圳分行")
        add.findViewById<EditText>(R.id.bank_card_phone).setText("13812345678")
        JobSteps.press(add.findViewById(R.id.bank_card_send_code))
        // The code request goes out before the code is typed, and its body carries the phone
        // number typed above.
        assertTrue(JobSteps.waitFor { backend.kept("api/ca/cash/sendMsg").isNotEmpty() })
        assertEquals("13812345678", backend.kept("api/ca/cash/sendMsg").single().asJsonObject["mobile"].asString)
        add.findViewById<EditText>(R.id.bank_card_code).setText("123456")

        JobSteps.press(add.findViewById(R.id.bank_card_add_next))
        assertTrue(ShadowToast.showedToast("银行卡卡号至少16位"))
        // No bind request may be kept while the number is too short, so the length check comes
        // before any call.
        assertTrue(backend.kept("api/ca/cash/bindBankCard").isEmpty())

        add.findViewById<EditText>(R.id.bank_card_number).setText("6225880112345678")
        JobSteps.press(add.findViewById(R.id.bank_card_add_next))
        // With sixteen digits the same press now sends one bind request, whose body carries the
        // picked bank, the typed phone and the code.
        assertTrue(JobSteps.waitFor { backend.kept("api/ca/cash/bindBankCard").isNotEmpty() })
        val sent = backend.kept("api/ca/cash/bindBankCard").single().asJsonObject
        assertEquals("6225880112345678", sent["bankCard"].asString)
        assertEquals("招商银行", sent["bankName"].asString)
        assertEquals("13812345678", sent["reservedCall"].asString)
        assertEquals("123456", sent["smsCode"].asString)
        // The form finishes itself once binding is done.
        assertTrue(JobSteps.waitFor { add.isFinishing })
    }

    @Test
    fun aCardTheServerCannotUnbindStaysListed() {
        // One bound card, so the list holds exactly one row to delete.
        JobSteps.record(backend, "api/ca/cash/bindBankCard", """{"bankCardBindingId":7,"bankName":"招商银行","bankCard":"6225880112345678"}""")
        val cards = Robolectric.buildActivity(BankCardManagerActivity::class.java).setup().get()
        val list = cards.findViewById<RecyclerView>(R.id.bank_card_recycler_view)
        assertTrue(JobSteps.waitFor { list.adapter?.itemCount == 1 })
        backend.stop() // the network is gone when the user deletes the card
        JobSteps.press(JobSteps.rows(list)[0].findViewById(R.id.delete_bank_card))
        // Confirms the delete dialog with this message; the unbind request then fails because the
        // backend is stopped.
        JobSteps.agree(cards, "确认是否删除该银行卡，删除后将不再展示")
        assertTrue(JobSteps.waitFor { ShadowToast.showedToast("网络连接不稳定，请稍后再试") })
        assertFalse(ShadowToast.showedToast("银行卡删除成功"))
        // The adapter still counts the card, so a failed unbind must not drop it from the list.
        assertEquals(1, list.adapter!!.itemCount)
    }
}

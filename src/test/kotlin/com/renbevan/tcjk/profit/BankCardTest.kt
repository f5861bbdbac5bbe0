package com.renbevan.tcjk.profit

import android.widget.EditText
import android.widget.TextView
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.person.activity.AddBankCardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** Bank cards: the add-card form refuses an empty holder and an unrecognised bank, and sends the SMS code to the phone given. */
@RunWith(RobolectricTestRunner::class)
class BankCardTest {
    @get:Rule
    val served = JobSteps.Served()
    private val backend get() = served.backend

    @Test
    fun addBankCardChecksItsFieldsAndSendsTheCode() {
        val activity = Robolectric.buildActivity(AddBankCardActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val submit = activity.findViewById<TextView>(R.id.submit)

        JobSteps.press(submit)
        ShadowLooper.idleMainLooper()
        assertEquals("请输入持卡人姓名", ShadowToast.getTextOfLatestToast())

        activity.findViewById<EditText>(R.id.et_phone).setText("13812345678")
        JobSteps.press(activity.findViewById<TextView>(R.id.send_captcha))
        JobSteps.waitFor { backend.kept("api/ca/sms/send").isNotEmpty() }
        assertEquals("13812345678", backend.kept("api/ca/sms/send").single().asJsonObject["tel"].asString)

        Thread.sleep(1100) // the submit button takes one click a second
        activity.findViewById<EditText>(R.id.et_cardHolder).setText("张三")
        activity.findViewById<EditText>(R.id.et_cardNumber).setText("6222020200112233445")
        JobSteps.press(submit)
        ShadowLooper.idleMainLooper()
        assertEquals("未能识别开户行", ShadowToast.getTextOfLatestToast())
        assertTrue(backend.kept("api/ca/addBankCard").isEmpty())
    }
}

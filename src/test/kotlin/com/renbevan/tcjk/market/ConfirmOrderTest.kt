package com.renbevan.tcjk.market

import android.content.Intent
import android.widget.TextView
import com.google.gson.Gson
import com.hyphenate.chat.EMClient
import com.renbevan.provider.data.healthy.response.BuyCarListBean
import com.renbevan.provider.data.healthy.response.CreateOrderRes
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.market.activity.ComfirmOrderActivity
import com.renbevan.tcjk.ui.market.activity.MarketOrderPayActivity
import com.renbevan.tcjk.ui.market.activity.OrderSubmitSuccessActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.Serializable

/** Order confirmation: it totals the goods handed to it and the freight, and sends the goods for checking; a submitted order is paid for its amount. */
@RunWith(RobolectricTestRunner::class)
class ConfirmOrderTest {
    @get:Rule
    val signedIn = JobSteps.SignedIn()
    private val backend get() = signedIn.backend

    @Test
    fun confirmTheOrderOfTheChosenGoods() {
        val app = RuntimeEnvironment.getApplication()
        val goods = arrayListOf(BuyCarListBean.Data(true, "C7", "", BuyCarListBean.Data.HeadImgUrl(0, "", ""), 2500f, 1990f,
            2, 5, "维生素C", "9", 1, 1))
        val intent = Intent(app, ComfirmOrderActivity::class.java).putExtra("goodList", goods as Serializable) // as BuyCarActivity opens it
        val screen = Robolectric.buildActivity(ComfirmOrderActivity::class.java, intent).setup().get()
        val submit = screen.findViewById<TextView>(R.id.tv_subOrders)
        JobSteps.waitFor { submit.isEnabled }
        assertTrue(submit.isEnabled)
        assertEquals("￥0.0", screen.findViewById<TextView>(R.id.tv_freight).text.toString())
        assertEquals("￥39.8", screen.findViewById<TextView>(R.id.tv_totalMoney).text.toString())

        submit.performClick()
        JobSteps.waitFor { backend.kept("api/ca/shoppingCart/checkCommodity").isNotEmpty() }
        val checked = backend.kept("api/ca/shoppingCart/checkCommodity").single().asJsonObject["shoppingCartListDTOS"].asJsonArray
        assertEquals("C7", checked.single().asJsonObject["commodityId"].asString)
        assertEquals(2, checked.single().asJsonObject["number"].asInt)
    }

    @Test
    fun aSubmittedOrderIsPaidForItsAmount() {
        JobSteps.record(backend, "api/ca/users/family/save", """{"familyId":"501","userId":"1001","isGuardian":true}""")
        val app = RuntimeEnvironment.getApplication()
        val order = CreateOrderRes(null, "P1", "", "维生素C", "5880", "5880", "1001", listOf(CreateOrderRes.OrderNums("M1", "2", "ESHOP")))
        val intent = Intent(app, OrderSubmitSuccessActivity::class.java).putExtra("order", order) // as createOrder opens it, in cents
        val submitted = Robolectric.buildActivity(OrderSubmitSuccessActivity::class.java, intent).setup().get()
        // the guardian is asked to pay for the order as it is
        val ask = { EMClient.getInstance().chatManager().getConversation("1001ca")?.lastMessage }
        assertTrue(JobSteps.waitFor { ask() != null })
        assertEquals("5880", Gson().fromJson(ask()!!.getStringAttribute("message"), CreateOrderRes::class.java).payAmount)

        JobSteps.press(submitted.findViewById(R.id.tv_pay))
        val pay = Robolectric.buildActivity(MarketOrderPayActivity::class.java, shadowOf(submitted).nextStartedActivity).setup().get()
        assertEquals("¥58.80", pay.findViewById<TextView>(R.id.tvPrice).text.toString())
        JobSteps.press(pay.findViewById(R.id.ivAliPay))
        JobSteps.press(pay.findViewById(R.id.tvSurePay))
        assertTrue(JobSteps.waitFor { backend.kept("api/ca/trade/payOrder").isNotEmpty() })
        assertEquals("5880", backend.kept("api/ca/trade/payOrder").single().asJsonObject["payAmount"].asString)
    }
}

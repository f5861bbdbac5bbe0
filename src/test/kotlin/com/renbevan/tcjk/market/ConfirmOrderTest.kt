/*
 * Follows an order from the cart's checkout through the confirmation page and payment, and checks
 * what the server receives at each step. The first test chains real activities, each built from
 * the intent the previous one started. It waits with peekNextStartedActivity, which leaves the
 * intent in place for nextStartedActivity to consume. The other two tests start mid-flow from
 * hand-built intents: a submitted CreateOrderRes, and a single cart good with seeded freight.
 * Amounts travel in cents throughout and are divided by 100 only for display.
 */
package com.renbevan.tcjk.market

import android.content.Intent
import android.widget.TextView
import com.google.gson.Gson
import com.hyphenate.chat.EMClient
import com.renbevan.provider.data.healthy.response.BuyCarListBean
import com.renbevan.provider.data.healthy.response.CreateOrderRes
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.market.activity.BuyCarActivity
import com.renbevan.tcjk.ui.market.activity.ComfirmOrderActivity
import com.renbevan.tcjk.ui.market.activity.MarketOrderPayActivity
import com.renbevan.tcjk.ui.medicine.activity.PayFailureActivity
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

/** Order confirmation: from the cart's checkout it totals the chosen goods and the freight, sends the goods for checking and, none
 * refused, creates the order and goes on to pay it (Alipay answers unpaid here); a submitted order is paid for its amount. */
@RunWith(RobolectricTestRunner::class)
class ConfirmOrderTest {
    @get:Rule
    val signedIn = JobSteps.SignedIn()
    private val backend get() = signedIn.backend

    @Test
    fun theCartsCheckoutReachesTheOrderAndItsPayment() {
        val app = RuntimeEnvironment.getApplication() as HealthApplication
        app.mUserInfoRes.apply { id = "42"; isGuardian = true; medicineBoxId = "B1" } // a guardian with a medicine box pays at once
        // Two units at 1990 cents each give 3980, which later shows as 39.8.
        JobSteps.record(backend, "api/ca/shoppingCart/saveShoppingCart", """{"commodityId":"C7","familyRelationId":"42","number":2,
            "productNum":5,"status":1,"type":1,"salesName":"维生素C","mallPrice":1990,"shoppingCartId":"9","headImgUrl":{"url":"https://img.example/c7.png"}}""")
        // Marked as default, so the order page is expected to pick this address and send its
        // areaId.
        JobSteps.record(backend, "api/ca/consignee/saveConsigneeAddress", """{"consigneeName":"张三","phone":"13812345678",
            "provinceId":"440000","cityId":"440300","areaId":"440305","address":"科技园1号","isDefault":1}""")
        JobSteps.record(backend, "api/ca/trade/payOrder", "\"app_id=1&biz_content=order\"") // the signed order the server hands to Alipay
        val cart = Robolectric.buildActivity(BuyCarActivity::class.java).setup().get()
        assertTrue(JobSteps.waitFor { cart.mBuyCarList.isNotEmpty() })
        JobSteps.press(cart.findViewById(R.id.iv_allSelected))
        JobSteps.press(cart.findViewById(R.id.tv_buyOrDelete))
        // the server finds nothing to refuse: the order page opens with the chosen good, and its order goes on to be paid
        assertTrue(JobSteps.waitFor { shadowOf(cart).peekNextStartedActivity() != null })
        val screen = Robolectric.buildActivity(ComfirmOrderActivity::class.java, shadowOf(cart).nextStartedActivity).setup().get()
        val submit = screen.findViewById<TextView>(R.id.tv_subOrders)
        // The test waits for submit to become enabled before reading amounts, because the page
        // fills them in asynchronously.
        assertTrue(JobSteps.waitFor { submit.isEnabled })
        // No freight was seeded here, so freight shows 0.0 and the total is 2 × 19.9 = 39.8.
        assertEquals("￥0.0", screen.findViewById<TextView>(R.id.tv_freight).text.toString())
        assertEquals("￥39.8", screen.findViewById<TextView>(R.id.tv_totalMoney).text.toString())

        JobSteps.press(submit)
        assertTrue(JobSteps.waitFor { shadowOf(screen).peekNextStartedActivity() != null })
        val checked = backend.kept("api/ca/shoppingCart/checkCommodity").last().asJsonObject["shoppingCartListDTOS"].asJsonArray // the order page's own check, after the cart's
        assertEquals("C7", checked.single().asJsonObject["commodityId"].asString)
        // The count of 2 from the cart row survives into the order page's check.
        assertEquals(2, checked.single().asJsonObject["number"].asInt)
        val created = backend.kept("api/ca/trade/createOrder").single().asJsonObject
        // 440305 is the default address's areaId, which shows the order is created against it.
        assertEquals("440305", created["areaId"].asString)
        assertEquals("C7", created["items"].asJsonArray.single().asJsonObject["commodityId"].asString)

        val toPay = shadowOf(screen).nextStartedActivity
        assertEquals(MarketOrderPayActivity::class.java.name, toPay.component!!.className)
        val pay = Robolectric.buildActivity(MarketOrderPayActivity::class.java, toPay).setup().get()
        // Picking Alipay and then confirming ends on PayFailureActivity, because the payment never
        // completes in this environment.
        JobSteps.press(pay.findViewById(R.id.ivAliPay))
        JobSteps.press(pay.findViewById(R.id.tvSurePay))
        assertTrue(JobSteps.waitFor { shadowOf(pay).peekNextStartedActivity() != null })
        assertEquals(PayFailureActivity::class.java.name, shadowOf(pay).nextStartedActivity.component!!.className)
    }

    @Test
    fun aSubmittedOrderIsPaidForItsAmount() {
        // The family record marks user 1001 as a guardian in family 501, and 1001 is also the user
        // the order belongs to.
        JobSteps.record(backend, "api/ca/users/family/save", """{"familyId":"501","userId":"1001","isGuardian":true}""")
        val app = RuntimeEnvironment.getApplication()
        // The amounts are given as strings of cents; 5880 later shows as 58.80 with two decimals.
        val order = CreateOrderRes(null, "P1", "", "维生素C", "5880", "5880", "1001", listOf(CreateOrderRes.OrderNums("M1", "2", "ESHOP")))
        val intent = Intent(app, OrderSubmitSuccessActivity::class.java).putExtra("order", order) // as createOrder opens it, in cents
        val submitted = Robolectric.buildActivity(OrderSubmitSuccessActivity::class.java, intent).setup().get()
        // the guardian is asked to pay for the order as it is
        val ask = { EMClient.getInstance().chatManager().getConversation("1001ca")?.lastMessage }
        assertTrue(JobSteps.waitFor { ask() != null })
        // The message attribute carries the order as JSON, and the amount inside stays in cents
        // rather than being reformatted.
        assertEquals("5880", Gson().fromJson(ask()!!.getStringAttribute("message"), CreateOrderRes::class.java).payAmount)

        JobSteps.press(submitted.findViewById(R.id.tv_pay))
        val pay = Robolectric.buildActivity(MarketOrderPayActivity::class.java, shadowOf(submitted).nextStartedActivity).setup().get()
        // 5880 / 100 = 58.80, shown here with two decimals, unlike the one-decimal totals on the
        // order page.
        assertEquals("¥58.80", pay.findViewById<TextView>(R.id.tvPrice).text.toString())
        JobSteps.press(pay.findViewById(R.id.ivAliPay))
        JobSteps.press(pay.findViewById(R.id.tvSurePay))
        assertTrue(JobSteps.waitFor { backend.kept("api/ca/trade/payOrder").isNotEmpty() })
        // The pay request sends the order's cents unchanged.
        assertEquals("5880", backend.kept("api/ca/trade/payOrder").single().asJsonObject["payAmount"].asString)
    }

    @Test
    fun anOrderOfAGoodWithoutAPictureIsSentForItsCents() {
        JobSteps.record(backend, "api/ca/consignee/saveConsigneeAddress", """{"consigneeName":"张三","phone":"13812345678",
            "provinceId":"440000","cityId":"440300","areaId":"440305","address":"科技园1号","isDefault":1}""")
        // Seeded as a bare number: 420 cents, that is 4.20.
        JobSteps.record(backend, "api/ca/mallOrder/selectFreight", "420") // the freight, in cents
        val app = RuntimeEnvironment.getApplication()
        val good = BuyCarListBean.Data(true, "C8", "", null, 0f, 2990f, 1, 5, "钙片", "8", 1, 1) // a good with no picture, at ¥29.90
        val intent = Intent(app, ComfirmOrderActivity::class.java).putExtra("goodList", arrayListOf(good))
        // No cart is involved; the page is started directly with one good, the way the cart's
        // checkout would start it.
        val screen = Robolectric.buildActivity(ComfirmOrderActivity::class.java, intent).setup().get()
        assertEquals("钙片", JobSteps.rows(screen.findViewById(R.id.rv_goods)).single().findViewById<TextView>(R.id.tv_name).text.toString())
        val submit = screen.findViewById<TextView>(R.id.tv_subOrders)
        assertTrue(JobSteps.waitFor { submit.isEnabled })
        // 2990 + 420 = 3410 cents, shown as 34.1.
        assertEquals("￥34.1", screen.findViewById<TextView>(R.id.tv_totalMoney).text.toString())

        JobSteps.press(submit)
        assertTrue(JobSteps.waitFor { shadowOf(screen).peekNextStartedActivity() != null })
        val created = backend.kept("api/ca/trade/createOrder").single().asJsonObject
        assertEquals("C8", created["items"].asJsonArray.single().asJsonObject["commodityId"].asString)
        // The freight is passed to createOrder in the same cents the server gave.
        assertEquals("420", created["freightAmount"].asString)
        val order = shadowOf(screen).nextStartedActivity.getSerializableExtra("order") as CreateOrderRes
        assertEquals("3410", order.totalAmount)
        // Both amounts include the freight: 2990 + 420.
        assertEquals("3410", order.payAmount)
    }
}

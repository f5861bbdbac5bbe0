/*
 * Opens the goods detail page for one seeded good and checks its display, its cart button and its
 * buy button in turn. The page loads the good asynchronously into mGoodList and reads the cart
 * count separately. Each check therefore waits for the view text it needs rather than for a fixed
 * time. Buying starts ComfirmOrderActivity directly, passing the good in the same "goodList" extra
 * the cart's checkout uses.
 */
package com.renbevan.tcjk.market

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.renbevan.provider.data.healthy.response.BuyCarListBean
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.ui.market.activity.ComfirmOrderActivity
import com.renbevan.tcjk.ui.market.activity.GoodsDetaillActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Goods detail: the goods show with price and freight; "add to cart" sends the goods to the user's cart, whose count shows them; "buy" opens the order confirmation with one of it. */
@RunWith(RobolectricTestRunner::class)
class GoodsDetailTest {
    @get:Rule
    val served = JobSteps.Served()
    private val backend get() = served.backend

    @Test
    fun addToCartAndBuy() {
        val app = RuntimeEnvironment.getApplication() as HealthApplication
        // This id is sent as familyRelationId when the good is added.
        app.mUserInfoRes.id = "42"
        JobSteps.record(backend, "api/ca/commodityType/save", """{"commodityId":"C7","salesName":"维生素C片","subtitle":"增强免疫力",
            "mallPrice":1990,"freight":8,"headImgUrl":{"url":"https://img.example/c7.png"}}""")
        val intent = Intent(app, GoodsDetaillActivity::class.java).putExtra("commodityId", "C7") // as MarketGoodsAdapter opens it
        val screen = Robolectric.buildActivity(GoodsDetaillActivity::class.java, intent).setup().get()
        JobSteps.waitFor { screen.mGoodList.isNotEmpty() }
        assertEquals("维生素C片", screen.findViewById<TextView>(R.id.tv_title).text.toString())
        // mallPrice 1990 cents shows as 19.9, while the freight of 8 below is shown as given, in
        // yuan.
        assertEquals("￥19.9", screen.findViewById<TextView>(R.id.tv_money).text.toString())
        assertEquals("运费：8元", screen.findViewById<TextView>(R.id.tv_frieght).text.toString())

        val count = screen.findViewById<TextView>(R.id.tv_shopCarCount)
        // The count is fetched separately; waiting for 0 first means the later 1 comes from the
        // add and not from the first load.
        assertTrue(JobSteps.waitFor { count.text.toString() == "0" })
        JobSteps.press(screen.findViewById<View>(R.id.tv_addToBuyCar))
        // Saving is asynchronous, so the single recorded body is read once it exists.
        JobSteps.waitFor { backend.kept("api/ca/shoppingCart/saveShoppingCart").isNotEmpty() }
        assertTrue("the cart count follows the cart", JobSteps.waitFor { count.text.toString() == "1" })
        val added = backend.kept("api/ca/shoppingCart/saveShoppingCart").single().asJsonObject
        assertEquals("C7", added["commodityId"].asString)
        assertEquals("42", added["familyRelationId"].asString)
        assertEquals(1, added["number"].asInt)

        JobSteps.press(screen.findViewById<View>(R.id.tv_buy))
        val order = shadowOf(screen).nextStartedActivity
        assertEquals(ComfirmOrderActivity::class.java.name, order.component!!.className)
        @Suppress("UNCHECKED_CAST")
        val goods = order.getSerializableExtra("goodList") as List<BuyCarListBean.Data>
        assertEquals("C7", goods.single().commodityId)
        // Buy sends a quantity of one and keeps the price in cents, 1990, as the server gave it.
        assertEquals(1L, goods.single().number)
        assertEquals(1990f, goods.single().mallPrice)
    }
}

package com.renbevan.tcjk.market

import android.content.Intent
import android.widget.TextView
import com.renbevan.provider.data.healthy.response.BuyCarListBean
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.market.activity.ComfirmOrderActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.Serializable

/** Order confirmation: it totals the goods handed to it and the freight, and sends the goods for checking. */
@RunWith(RobolectricTestRunner::class)
class ConfirmOrderTest {
    @get:Rule
    val served = JobSteps.Served()
    private val backend get() = served.backend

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

        JobSteps.press(submit)
        JobSteps.waitFor { backend.kept("api/ca/shoppingCart/checkCommodity").isNotEmpty() }
        val checked = backend.kept("api/ca/shoppingCart/checkCommodity").single().asJsonObject["shoppingCartListDTOS"].asJsonArray
        assertEquals("C7", checked.single().asJsonObject["commodityId"].asString)
        assertEquals(2, checked.single().asJsonObject["number"].asInt)
    }
}

/*
 * Runs the shop's confirm-order and goods-detail screens under Robolectric with a signed-in test
 * backend. The order test opens the confirm screen with one cart group and a first address. It
 * then switches the address the way the address list does, through a saved preference and a
 * LiveDataBus event, and checks the last order body the backend keeps. The goods test opens the
 * properties dialog and checks that it survives a recreation. The goods JSON serves both as the
 * cart entry and inside the server's price-change answer.
 */
package com.renbevan.tcjk.shop

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.renbevan.provider.data.healthy.response.DefaultAddressRes
import com.renbevan.provider.data.healthy.response.ShopGetCarsRes
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.ShopDetailstDialog
import com.renbevan.tcjk.ui.shop.activity.ShopComfimActivity
import com.renbevan.tcjk.ui.shop.activity.ShopDetailsActivity
import com.renbevan.tcjk.util.LiveDataBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Shop, confirm order: the order goes to the delivery address the user picked, also when it is sent again after a price change. */
@RunWith(RobolectricTestRunner::class)
class ShopConfirmOrderTest {
    @get:Rule
    val signedIn = JobSteps.SignedIn()
    private val backend get() = signedIn.backend

    private val goods = """{"freightAmount":0,"freightType":0,"providerId":"P1","providerName":"康康大药房","status":1,
        "commodities":[{"commodityId":"C1","commodityName":"维生素C","salesPrice":1990,"number":1,"stock":9,"status":1}]}"""

    /**
     * Builds addresses whose id, name and street change per call while every other argument stays
     * fixed, so two of them differ only where the test reads them.
     */
    private fun address(id: String, name: String, street: String) =
        DefaultAddressRes(street, "", "440106", "440100", id, name, "501", "13800138000", "440000", 1, "1001", 0)

    @Test
    fun resentOrderKeepsPickedAddress() {
        // the server reports a price change, so the order comes back to be sent again
        JobSteps.record(backend, "api/ca/mall/createMallOrder", """{"mallCheck":{"price":[{"commodityId":"C1","commodityName":"维生素C"}],"items":[$goods]}}""")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The screen starts with A1, so a body with B2's receiver and street can only come from
        // the later pick.
        ShopComfimActivity.show(host, arrayListOf(Gson().fromJson(goods, ShopGetCarsRes::class.java)), address("A1", "张三", "天河路1号"))
        val screen = Robolectric.buildActivity(ShopComfimActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()

        // the user picks another address in the address list, which keeps it and tells the screen
        SPUtils.getInstance().put("selected_address_1001", Gson().toJson(address("B2", "李四", "中山路2号")))
        // setValue runs on the main thread here, so active observers get the pick at once, before
        // submit is pressed.
        LiveDataBus.get().with("delivery_address_selected").setValue(true)

        val submit = screen.findViewById<View>(R.id.tv_submit)
        JobSteps.press(submit)
        // Waits for the second kept request after the single press, so the resent order has gone
        // out before the next press.
        assertTrue(JobSteps.waitFor { backend.kept("api/ca/mall/createMallOrder").size == 2 })
        Thread.sleep(1000) // the button takes one press a second
        JobSteps.press(submit)
        // The third request comes from the second press, and it is the one whose body is checked.
        assertTrue(JobSteps.waitFor { backend.kept("api/ca/mall/createMallOrder").size == 3 })

        // last() reads that third body, whose receiver and street must be B2's, not A1's.
        val sent = backend.kept("api/ca/mall/createMallOrder").last().asJsonObject
        assertEquals("中山路2号", sent["receivingAddress"].asString)
        assertEquals("李四", sent["receivingName"].asString)
    }

    @Test
    fun goodsPropertiesAreRecreatedWithTheGoods() {
        // A goods detail with one property; the title is expected to equal the commodity name
        // alone.
        JobSteps.record(backend, "api/ca/mall/selectCommodityDetailByApp", """{"commodityId":"C1","commodityName":"维生素C","salesPrice":1990,
            "status":1,"stock":9,"properties":[{"name":"规格","value":"100片"}]}""")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ShopDetailsActivity.show(host, "C1")
        val goods = Robolectric.buildActivity(ShopDetailsActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        assertTrue(JobSteps.waitFor { goods.get().findViewById<TextView>(R.id.tv_title).text.toString() == "维生素C" })
        // Opens the properties dialog that the recreation must restore.
        JobSteps.press(goods.get().findViewById(R.id.rl_GoodsDetail))
        goods.recreate() // a rotation while the goods' properties are open
        ShadowLooper.idleMainLooper()
        // Looked up on the recreated instance from goods.get(), under the same tag the product
        // screen uses for its dialog.
        assertTrue(goods.get().supportFragmentManager.findFragmentByTag("CountDialog") is ShopDetailstDialog)
    }
}

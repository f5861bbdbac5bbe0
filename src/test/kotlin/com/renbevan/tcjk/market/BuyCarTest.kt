/*
 * Checks the shopping cart screen against a seeded backend: the listing, raising a row's count,
 * and checkout through the server's stock check. Each test seeds goods and cart rows, waits for
 * the activity's mBuyCarList to fill, then reads rows through row(), which forces a layout.
 * Checkout selects all rows, presses the buy button and answers the check with seeded results.
 * Every note the check raises is a HealthBaseDialog fragment, and confirming one starts
 * ComfirmOrderActivity with the goods that stay in the order in its "goodList" extra.
 */
package com.renbevan.tcjk.market

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.JobSteps
import com.renbevan.provider.data.healthy.response.BuyCarListBean
import com.renbevan.tcjk.ui.dialog.HealthBaseDialog
import com.renbevan.tcjk.ui.market.activity.BuyCarActivity
import com.renbevan.tcjk.ui.market.activity.ComfirmOrderActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Cart: the goods in the user's cart show with their name, price and count; "+" raises the count and sends it to the server; checkout goes on to the order. */
@RunWith(RobolectricTestRunner::class)
class BuyCarTest {
    @get:Rule
    val served = JobSteps.Served()
    private val backend get() = served.backend

    /**
     * Measures and lays out the list at a fixed 1080×1600 so the RecyclerView creates and binds
     * its children. It is called again after each change so the first row reflects the adapter's
     * current data. It returns the first row and fails with a cast error if the list is still
     * empty.
     */
    private fun row(list: RecyclerView): ViewGroup {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1600)
        return list.getChildAt(0) as ViewGroup
    }

    @Test
    fun raiseTheCountOfGoodsInTheCart() {
        val app = RuntimeEnvironment.getApplication() as HealthApplication
        // The cart is read for this id, which matches the familyRelationId of the seeded cart row.
        app.mUserInfoRes.id = "42"
        JobSteps.record(backend, "api/ca/commodityType/save", """{"commodityId":"C7","salesName":"维生素C","mallPrice":1990,"productNum":5,"status":1}""")
        // the cart holds what the goods page added: the goods by their id
        JobSteps.record(backend, "api/ca/shoppingCart/saveShoppingCart", """{"commodityId":"C7","familyRelationId":"42","number":1,"shoppingCartId":"9"}""")
        val screen = Robolectric.buildActivity(BuyCarActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rv_buyCar)
        JobSteps.waitFor { screen.mBuyCarList.isNotEmpty() }
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.ll_buyCar).visibility)
        assertEquals("维生素C", row(list).findViewById<TextView>(R.id.tv_title).text.toString())
        // The price arrives in cents: 1990 / 100 shows as 19.9.
        assertEquals("¥19.9", row(list).findViewById<TextView>(R.id.tv_tip).text.toString())
        assertEquals("1", row(list).findViewById<TextView>(R.id.tv_count).text.toString())

        JobSteps.press(row(list).findViewById<View>(R.id.iv_add))
        // The update is sent asynchronously, so the test waits for it before reading the single
        // recorded body.
        JobSteps.waitFor { backend.kept("api/ca/shoppingCart/updateShoppingCart").isNotEmpty() }
        val edit = backend.kept("api/ca/shoppingCart/updateShoppingCart").single().asJsonObject
        // One press on a count of 1 sends number 2 for cart row "9", and the row shows 2 once it
        // is laid out again.
        assertEquals(2, edit["number"].asInt)
        assertEquals("9", edit["shoppingCartId"].asString)
        assertEquals("2", row(list).findViewById<TextView>(R.id.tv_count).text.toString())

        // at checkout the server finds a good of no chosen row off sale or short: it says so, and the chosen good goes on to the order
        JobSteps.record(backend, "api/ca/shoppingCart/checkCommodity", """{"status":1,"commodityIds":["C8"]}""")
        JobSteps.press(screen.findViewById(R.id.iv_allSelected))
        JobSteps.press(screen.findViewById(R.id.tv_buyOrDelete))
        assertTrue(JobSteps.waitFor { screen.supportFragmentManager.fragments.any { it is HealthBaseDialog } })
        val dialog = screen.supportFragmentManager.fragments.filterIsInstance<HealthBaseDialog>().last().requireView()
        // Only the title's leading word is checked, so the wording after it can change.
        assertTrue(dialog.findViewById<TextView>(R.id.tv_title).text.startsWith("商品"))
        JobSteps.press(dialog.findViewById(R.id.confirm))
        val order = shadowOf(screen).nextStartedActivity
        assertEquals(ComfirmOrderActivity::class.java.name, order.component!!.className)
        // The cast is unchecked because the extra is read back as a Serializable; only ids are
        // compared, and C8, named by the check, was never in the cart.
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf("C7"), (order.getSerializableExtra("goodList") as List<BuyCarListBean.Data>).map { it.commodityId })
    }

    @Test
    fun checkoutPastBothNotesLeavesOutEveryGoodTheyName() {
        val app = RuntimeEnvironment.getApplication() as HealthApplication
        app.mUserInfoRes.id = "42"
        // The three cart rows carry their own names and prices, so no goods record is seeded here.
        JobSteps.record(backend, "api/ca/shoppingCart/saveShoppingCart", """{"commodityId":"C7","familyRelationId":"42","number":1,"productNum":5,"status":1,"type":1,"salesName":"维生素C","mallPrice":1990,"shoppingCartId":"7"}""")
        JobSteps.record(backend, "api/ca/shoppingCart/saveShoppingCart", """{"commodityId":"C8","familyRelationId":"42","number":1,"productNum":5,"status":1,"type":1,"salesName":"钙片","mallPrice":2990,"shoppingCartId":"8"}""")
        JobSteps.record(backend, "api/ca/shoppingCart/saveShoppingCart", """{"commodityId":"C9","familyRelationId":"42","number":1,"productNum":5,"status":1,"type":1,"salesName":"鱼油","mallPrice":3990,"shoppingCartId":"9"}""")
        val screen = Robolectric.buildActivity(BuyCarActivity::class.java).setup().get()
        assertTrue(JobSteps.waitFor { screen.mBuyCarList.size == 3 })

        // the check names one chosen good in each of its two results, so two notes show
        JobSteps.record(backend, "api/ca/shoppingCart/checkCommodity", """{"status":0,"commodityIds":["C8"]}""")
        JobSteps.record(backend, "api/ca/shoppingCart/checkCommodity", """{"status":1,"commodityIds":["C9"]}""")
        JobSteps.press(screen.findViewById(R.id.iv_allSelected))
        JobSteps.press(screen.findViewById(R.id.tv_buyOrDelete))
        assertTrue(JobSteps.waitFor { screen.supportFragmentManager.fragments.filterIsInstance<HealthBaseDialog>().size == 2 })
        // The first dialog in fragment order is expected to be the status-0 note, whose content is
        // the name of C8.
        val first = screen.supportFragmentManager.fragments.filterIsInstance<HealthBaseDialog>().first().requireView()
        assertEquals("钙片", first.findViewById<TextView>(R.id.content).text.toString())
        // going on from the first note, the order gets neither good the notes name
        JobSteps.press(first.findViewById(R.id.confirm))
        // Only C7 reaches the order: C8 and C9, each named by one note, are both removed even
        // though just one note was confirmed.
        val order = shadowOf(screen).nextStartedActivity
        assertEquals(ComfirmOrderActivity::class.java.name, order.component!!.className)
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf("C7"), (order.getSerializableExtra("goodList") as List<BuyCarListBean.Data>).map { it.commodityId })
    }
}

/*
 * Runs a goods search on the market search screen and follows the first result to its detail page.
 * The query is submitted with the Enter key, and the test polls until the adapter holds items. It
 * then lays out the list so a row exists to read and tap. Finally it reads the commodity id from
 * the started detail intent.
 */
package com.renbevan.tcjk.market

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.ui.market.activity.GoodsDetaillActivity
import com.renbevan.tcjk.ui.market.activity.MarketSearchActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Goods list: a search lists the market's goods with their prices, and a tap opens the goods' detail. */
@RunWith(RobolectricTestRunner::class)
class GoodsSearchTest {
    @get:Rule
    val served = JobSteps.Served()
    private val backend get() = served.backend

    @Test
    fun searchListsGoodsAndOpensOne() {
        JobSteps.record(backend, "api/ca/commodity/save", """{"commodityId":"C7","salesName":"维生素C片","mallPrice":1990,"mallCrossedPrice":2500,
            "headImgUrl":{"url":"https://img.example/c7.png"}}""")
        (RuntimeEnvironment.getApplication() as HealthApplication).mUserInfoRes.id = "42"
        val screen = Robolectric.buildActivity(MarketSearchActivity::class.java).setup().get()
        val name = screen.findViewById<EditText>(R.id.et_medicineName)
        name.setText("维生素")
        // Only a key-down is sent; the test expects that alone to start the search.
        name.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        val list = screen.findViewById<RecyclerView>(R.id.rv_medicine)
        // Polls for up to five seconds, idling the main looper every 20 ms so callbacks posted
        // after the network response run. If nothing arrives, the loop just ends and the cast of
        // the missing row fails below.
        val end = System.currentTimeMillis() + 5000
        while (list.adapter!!.itemCount == 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        // The list only creates rows when it is laid out, so it is given an exact 1080×1600 size
        // first.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1600)
        val item = list.getChildAt(0) as ViewGroup
        assertEquals("维生素C片", item.findViewById<TextView>(R.id.tv_name).text.toString())
        // 1990 cents shows as 19.9; the crossed price of 2500 is not checked.
        assertEquals("￥19.9", item.findViewById<TextView>(R.id.tv_money1).text.toString())

        JobSteps.press(item.findViewById<View>(R.id.ll_goods))
        val detail = shadowOf(screen).nextStartedActivity
        assertEquals(GoodsDetaillActivity::class.java.name, detail.component!!.className)
        // The detail intent carries the seeded commodityId in the same extra GoodsDetailTest opens
        // the page with.
        assertEquals("C7", detail.getStringExtra("commodityId"))
    }
}

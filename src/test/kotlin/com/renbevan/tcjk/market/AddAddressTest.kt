/*
 * Walks the add-address form from an empty save to a stored address, reading the toast after each
 * press to tell which check stopped it. The area list is shared through the static
 * AreaHelper.cityBean, so the test clears it before starting and again after, letting every run
 * load the list afresh. Saves are spaced more than a second apart. The main looper is idled after
 * each press so that posted toasts and dialogs appear before they are read.
 */
package com.renbevan.tcjk.market

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.AreaHelper
import com.renbevan.tcjk.ui.market.activity.AddAddressActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** Address: the add-address form refuses an empty name and a missing region; a full one reaches the backend. */
@RunWith(RobolectricTestRunner::class)
class AddAddressTest {
    @get:Rule
    val served = JobSteps.Served()
    private val backend get() = served.backend

    /**
     * Resets the static area list so a list loaded here cannot leak into the next test.
     */
    @After
    fun clear() {
        AreaHelper.cityBean = null
    }

    /**
     * Depth-first search of a view tree for the first TextView whose text equals the given string;
     * it returns null if none matches, for example when the dialog's button label differs.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun theFormChecksItsFieldsAndSavesTheAddress() {
        val app = RuntimeEnvironment.getApplication() as HealthApplication
        app.mUserInfoRes.userId = "42"
        AreaHelper.cityBean = null // no area list loaded yet: the form fetches the shipped one from the resource address
        AddAddressActivity.show(app)
        // The activity is built from the intent that show() started, so whatever extras show()
        // adds are kept.
        val screen = Robolectric.buildActivity(AddAddressActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()
        val save = screen.findViewById<View>(R.id.btn_save)

        JobSteps.press(save)
        ShadowLooper.idleMainLooper()
        assertEquals("请输入收件人姓名", ShadowToast.getTextOfLatestToast())

        screen.findViewById<TextView>(R.id.et_name).setText("张三")
        screen.findViewById<TextView>(R.id.et_tel).setText("13812345678")
        screen.findViewById<TextView>(R.id.et_addressDetail).setText("科技园1号")
        Thread.sleep(1100) // the save button takes one click a second
        JobSteps.press(save)
        ShadowLooper.idleMainLooper()
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast())

        // The province list loads asynchronously, and the picker cannot be opened before it has
        // items.
        JobSteps.waitFor { screen.mProvinceItems.isNotEmpty() }
        JobSteps.press(screen.findViewById<View>(R.id.rl_selectedAddress))
        ShadowLooper.idleMainLooper()
        val picker = ShadowDialog.getLatestDialog()
        // Confirming without scrolling keeps the picker's starting selection, which the test
        // expects to join province, city and district in the address text and to send district
        // code 110101 as areaId.
        JobSteps.press(find(picker.window!!.decorView, app.getString(android.R.string.ok))!!)
        assertEquals("北京市北京市东城区", screen.findViewById<TextView>(R.id.tv_address).text.toString())
        // The same one-press-a-second limit applies before the final save.
        Thread.sleep(1100)
        JobSteps.press(save)
        JobSteps.waitFor { screen.isFinishing }

        val sent = backend.kept("api/ca/consignee/saveConsigneeAddress").single().asJsonObject
        assertEquals("张三", sent["consigneeName"].asString)
        assertEquals("13812345678", sent["phone"].asString)
        assertEquals("科技园1号", sent["address"].asString)
        assertEquals("110101", sent["areaId"].asString)
        // 42 is the userId set on the application's user at the start.
        assertEquals("42", sent["userId"].asString)
        assertEquals("地址保存成功", ShadowToast.getTextOfLatestToast())
        assertTrue(screen.isFinishing)
    }
}

package com.renbevan.tcjk.market

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.renbevan.provider.URLConstant
import com.renbevan.provider.data.healthy.data.CityBean
import com.renbevan.provider.data.healthy.data.CityDetailBean
import com.renbevan.provider.net.RetrofitFactory
import com.renbevan.provider.server.BackendStandIn
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.AreaHelper
import com.renbevan.tcjk.ui.market.activity.AddAddressActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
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
    private val backend = BackendStandIn()

    @Before
    fun startBackend() {
        backend.start()
        URLConstant.BASE_URL = backend.baseUrl
        RetrofitFactory.retrofit = null
    }

    @After
    fun stopBackend() {
        backend.stop()
        AreaHelper.cityBean = null
    }

    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    private fun area(id: String, parent: String, name: String, level: String) = id to CityDetailBean(parent, id, name, name, name, id, level)

    @Test
    fun theFormChecksItsFieldsAndSavesTheAddress() {
        val app = RuntimeEnvironment.getApplication() as HealthApplication
        app.mUserInfoRes.userId = "42"
        AreaHelper.cityBean = CityBean(0, linkedMapOf(area("440000", "0", "广东省", "1"),
            area("440300", "440000", "深圳市", "2"), area("440305", "440300", "南山区", "3")), "")
        AddAddressActivity.show(app)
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

        JobSteps.waitFor { screen.mProvinceItems.isNotEmpty() }
        JobSteps.press(screen.findViewById<View>(R.id.rl_selectedAddress))
        ShadowLooper.idleMainLooper()
        val picker = ShadowDialog.getLatestDialog()
        JobSteps.press(find(picker.window!!.decorView, app.getString(android.R.string.ok))!!)
        assertEquals("广东省深圳市南山区", screen.findViewById<TextView>(R.id.tv_address).text.toString())
        Thread.sleep(1100)
        JobSteps.press(save)
        JobSteps.waitFor { screen.isFinishing }

        val sent = backend.kept("api/ca/consignee/saveConsigneeAddress").single().asJsonObject
        assertEquals("张三", sent["consigneeName"].asString)
        assertEquals("13812345678", sent["phone"].asString)
        assertEquals("科技园1号", sent["address"].asString)
        assertEquals("440305", sent["areaId"].asString)
        assertEquals("42", sent["userId"].asString)
        assertEquals("地址保存成功", ShadowToast.getTextOfLatestToast())
        assertTrue(screen.isFinishing)
    }
}

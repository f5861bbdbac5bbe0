package com.renbevan.tcjk.love

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.renbevan.provider.URLConstant
import com.renbevan.provider.data.healthy.data.CityBean
import com.renbevan.provider.data.healthy.data.CityDetailBean
import com.renbevan.provider.net.RetrofitFactory
import com.renbevan.provider.server.BackendStandIn
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.AreaHelper
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.ui.love.activity.GetLoveActivity
import com.renbevan.tcjk.ui.love.activity.GetLoveRecordActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Love: the gift application is filled from the user's last one, waits for a reason, and is sent with it. */
@RunWith(RobolectricTestRunner::class)
class GetLoveTest {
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

    private fun area(id: String, parent: String, name: String, level: String) = id to CityDetailBean(parent, id, name, name, name, id, level)

    @Test
    fun applyForAGift() {
        val app = RuntimeEnvironment.getApplication() as HealthApplication
        app.mUserInfoRes.userId = "42"
        app.mUserInfoRes.headImgUrl = "http://img/me.png"
        AreaHelper.cityBean = CityBean(0, linkedMapOf(area("440000", "0", "广东省", "1"),
            area("440300", "440000", "深圳市", "2"), area("440305", "440300", "南山区", "3")), "")
        JobSteps.record(backend, "api/ca/applyForGift/save", """{"consigneeName":"张三","applyPhone":"13812345678","provinceId":"440000",
            "cityId":"440300","areaId":"440305","address":"科技园1号","headImgUrl":"http://img/head.png","sex":1,"userId":"42"}""")
        val screen = Robolectric.buildActivity(GetLoveActivity::class.java, Intent(app, GetLoveActivity::class.java)).setup().get()
        val sex = screen.findViewById<TextView>(R.id.tv_sex)
        JobSteps.waitFor { sex.text.toString() == "男" }
        assertEquals("张三", screen.findViewById<EditText>(R.id.et_name).text.toString())
        assertEquals("广东省 深圳市 南山区", screen.findViewById<TextView>(R.id.tv_address).text.toString())
        val submit = screen.findViewById<TextView>(R.id.tv_submit)
        assertFalse(submit.isEnabled) // no reason given yet

        screen.findViewById<EditText>(R.id.et_applyContent).setText("家中老人需要一台血压计")
        assertTrue(submit.isEnabled)
        JobSteps.press(submit)
        assertTrue(JobSteps.waitFor { ShadowToast.showedToast("申请提交成功") })

        val sent = backend.kept("api/ca/applyForGift/save").last().asJsonObject
        assertEquals("家中老人需要一台血压计", sent["applyDescription"].asString)
        assertEquals("张三", sent["realName"].asString)
        assertEquals(1, sent["sex"].asInt)
        assertEquals("440305", sent["areaId"].asString)
        assertEquals("广东省 深圳市 南山区 科技园1号", sent["address"].asString)
        assertEquals("http://img/head.png", sent["headImgUrl"].asString)
        assertEquals(GetLoveRecordActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }
}

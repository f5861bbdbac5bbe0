package com.renbevan.tcjk.doorcare

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.renbevan.provider.URLConstant
import com.renbevan.provider.data.healthy.data.CityBean
import com.renbevan.provider.data.healthy.data.CityDetailBean
import com.renbevan.provider.data.healthy.response.GetDoorCarDetailRes
import com.renbevan.provider.net.RetrofitFactory
import com.renbevan.provider.server.BackendStandIn
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.AreaHelper
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.ui.doorcare.activity.DoorCareAppointmentActivity
import com.renbevan.tcjk.ui.doorcare.activity.DoorCarePayActivity
import com.renbevan.tcjk.util.LiveDataBus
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
import java.io.Serializable

/** Door care: booking a service takes the count and the user's address, waits for a time, and sends the order. */
@RunWith(RobolectricTestRunner::class)
class DoorCareAppointmentTest {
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
    fun bookAService() {
        AreaHelper.cityBean = CityBean(0, linkedMapOf(area("440000", "0", "广东省", "1"),
            area("440300", "440000", "深圳市", "2"), area("440305", "440300", "南山区", "3")), "")
        JobSteps.record(backend, "api/ca/consignee/saveConsigneeAddress", """{"consigneeName":"张三","phone":"13812345678",
            "provinceId":"440000","cityId":"440300","areaId":"440305","address":"科技园1号","isDefault":1}""")
        val nurse = Gson().fromJson("""{"medicalId":"M1","medicalCommodityId":"MC1","name":"王护士","title":6,
            "projects":[{"projectId":"P1","name":"上门换药","price":15000,"isProve":"0"}]}""", GetDoorCarDetailRes::class.java)
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, DoorCareAppointmentActivity::class.java) // as DoorCareDetailActivity opens it
            .putExtra("doorCareInfo", nurse as Serializable).putExtra("project", nurse.projects[0] as Serializable)
        val screen = Robolectric.buildActivity(DoorCareAppointmentActivity::class.java, intent).setup().get()
        val submit = screen.findViewById<TextView>(R.id.tv_submit)
        assertFalse(submit.isEnabled) // the empty form can't be sent
        val address = screen.findViewById<TextView>(R.id.tv_address)
        JobSteps.waitFor { address.text.isNotEmpty() }
        assertEquals("广东省 深圳市南山区 科技园1号", address.text.toString())
        assertEquals("上门换药", screen.findViewById<TextView>(R.id.tv_projectName).text.toString())

        JobSteps.press(screen.findViewById<View>(R.id.iv_add))
        assertEquals("2", screen.findViewById<TextView>(R.id.tv_count).text.toString())
        assertEquals("¥300.00", screen.findViewById<TextView>(R.id.tv_totalMoneys).text.toString())
        assertFalse(submit.isEnabled) // no time chosen yet

        LiveDataBus.get().with(LiveDataBus.KEY_DOOR_CARE_TIME_SELECT).value = "2026-12-20 09:00" // as the time screen hands it back
        assertTrue(submit.isEnabled)
        JobSteps.press(submit)
        JobSteps.waitFor { shadowOf(screen).peekNextStartedActivity() != null }

        val order = backend.kept("api/ca/homeCare/createOrder").single().asJsonObject
        assertEquals(2, order["number"].asInt)
        assertEquals("P1", order["projectId"].asString)
        assertEquals("2026-12-20 09:00:00", order["appointmentTime"].asString)
        assertEquals("张三", order["showName"].asString)
        assertEquals("440305", order["patientAreaId"].asString)
        assertEquals(DoorCarePayActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }
}

package com.renbevan.tcjk.login

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.basemodule.basedata.PeopleInfoEntity
import com.renbevan.basemodule.basedata.UserInfoHelper
import com.renbevan.provider.URLConstant
import com.renbevan.provider.net.RetrofitFactory
import com.renbevan.provider.server.BackendStandIn
import com.renbevan.provider.utils.PreUtils
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.login.activity.FillNameActivity
import com.renbevan.tcjk.ui.login.activity.RegisterActivity
import com.renbevan.tcjk.ui.login.activity.SelectSexActivity
import com.renbevan.tcjk.ui.main.activity.MainActivity
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * Register (complete the profile of a new account, the screen a first sign-in opens): name, sex and role, birthday,
 * then the profile reaches the backend stand-in and the main screen opens. The resource files (areas, roles) come
 * from a MockWebServer.
 */
@RunWith(RobolectricTestRunner::class)
class RegisterTest {
    private val backend = BackendStandIn()
    private val resources = MockWebServer()

    @Before
    fun startBackend() {
        backend.start()
        PreUtils.servicePath = backend.baseUrl
        PreUtils.contentPath = backend.contentUrl
        URLConstant.BASE_URL = backend.baseUrl
        URLConstant.BASE_CONTENT_URL = backend.contentUrl
        RetrofitFactory.retrofit = null
        resources.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody(
                if (request.path == "/res/roles.json") """[{"role":9,"character":[{"code":"m1","image":"https://img.example/m1.png"},{"code":"m2","image":"https://img.example/m2.png"}]}]"""
                else if (request.path == "/res/area.json") """{"code":0,"message":"","data":{${area("440000", "0", "广东省", "1")},
                    ${area("440300", "440000", "深圳市", "2")},${area("440305", "440300", "南山区", "3")}}}"""
                else """{"code":0,"data":{},"message":""}""")
        }
        resources.start()
        URLConstant.RESOURCE_URL = resources.url("/res").toString()
        URLConstant.AREA_MODULE = "/area.json"
        URLConstant.REGISTER_ROLE_MODULE = "/roles.json"
    }

    @After
    fun stop() {
        backend.stop()
        resources.shutdown()
        URLConstant.RESOURCE_URL = ""
        URLConstant.AREA_MODULE = ""
        URLConstant.REGISTER_ROLE_MODULE = ""
    }

    private fun area(id: String, parent: String, name: String, level: String) = """"$id":{"parent_id":"$parent",
        "administrative_code":"$id","merger_name":"$name","name":"$name","short_name":"$name","id":"$id","level_type":"$level"}"""

    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    @Test
    fun completeProfile() {
        // signed in as a first code login leaves it: the session kept, the profile not yet complete
        val session = PeopleInfoEntity().apply { userId = "13800138003"; token = BackendStandIn.tokenFor("13800138003"); profile = false }
        UserInfoHelper.updateUserInfo(session, RuntimeEnvironment.getApplication(), true)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        RegisterActivity.show(host, userId = session.userId, token = session.token)
        val register = next(host, RegisterActivity::class.java)
        val done = register.findViewById<TextView>(R.id.tv_sure)

        JobSteps.press(register.findViewById<View>(R.id.rl_name))
        val fillName = next(register, FillNameActivity::class.java)
        fillName.findViewById<EditText>(R.id.et_name).setText("王")
        assertFalse(fillName.findViewById<View>(R.id.tv_submit).isEnabled) // one letter is too short
        fillName.findViewById<EditText>(R.id.et_name).setText("王五")
        JobSteps.press(fillName.findViewById<View>(R.id.tv_submit))
        ShadowLooper.idleMainLooper()
        assertEquals("王五", register.findViewById<TextView>(R.id.tv_inputName).text.toString())

        JobSteps.press(register.findViewById<View>(R.id.rl_selectSex))
        val selectSex = next(register, SelectSexActivity::class.java)
        val rolePics = selectSex.findViewById<RecyclerView>(R.id.rv_rolePic)
        assertTrue("roles shown", JobSteps.waitFor { rolePics.childCount == 2 })
        JobSteps.press(rolePics.getChildAt(1))
        JobSteps.press(selectSex.findViewById<View>(R.id.tv_sure))
        ShadowLooper.idleMainLooper()
        assertEquals("男", register.findViewById<TextView>(R.id.tv_sex).text.toString())
        assertFalse(done.isEnabled) // no area nor birthday yet

        // a new user has no area on the server: the area row opens the picker
        assertTrue("areas loaded", JobSteps.waitFor { register.mProvinceItems.isNotEmpty() })
        JobSteps.press(register.findViewById<View>(R.id.rl_selectPosition))
        ShadowLooper.idleMainLooper()
        JobSteps.press(find(ShadowDialog.getLatestDialog().window!!.decorView, register.getString(android.R.string.ok))!!)
        assertEquals("广东省深圳市南山区", register.findViewById<TextView>(R.id.tv_position).text.toString())
        assertFalse(done.isEnabled) // no birthday yet

        JobSteps.press(register.findViewById<View>(R.id.rl_selectBirthday))
        ShadowLooper.idleMainLooper()
        JobSteps.press((register.supportFragmentManager.findFragmentByTag("DateDialog") as DialogFragment).requireView()
            .findViewById<View>(R.id.tv_confirm))
        val birthday = register.findViewById<TextView>(R.id.tv_birthday).text.toString()
        assertTrue("profile complete", JobSteps.waitFor { done.isEnabled })

        JobSteps.press(done)
        ShadowLooper.idleMainLooper()
        JobSteps.press((register.supportFragmentManager.findFragmentByTag("medicine") as DialogFragment).requireView()
            .findViewById<View>(R.id.confirm))
        assertTrue("registered", JobSteps.waitFor { register.isFinishing })
        val sent = backend.kept("api/ca/users/appUser/completeUserInfo").single().asJsonObject
        assertEquals("王五", sent["realName"].asString)
        assertEquals(1, sent["sex"].asInt)
        assertEquals("https://img.example/m2.png", sent["roleUrl"].asString)
        assertEquals(birthday, sent["birthday"].asString)
        assertEquals("440305", sent["appUserArea"].asJsonObject["areaId"].asString)
        assertEquals(MainActivity::class.java.name, shadowOf(register).nextStartedActivity.component!!.className)
    }
}

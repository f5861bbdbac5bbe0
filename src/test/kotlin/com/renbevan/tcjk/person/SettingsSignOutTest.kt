/*
 * Signs a user in before each test by storing a profile and token through UserInfoHelper, with the
 * app pointed at a fresh BackendStandIn. The test presses log out and waits for the settings
 * screen to finish. It then checks the logout request, the cleared authorization and application
 * token, and the login screen started in a cleared task.
 */
package com.renbevan.tcjk.person

import com.renbevan.tcjk.JobSteps
import android.content.Intent
import android.view.View
import com.renbevan.basemodule.basedata.PeopleInfoEntity
import com.renbevan.basemodule.basedata.TokenHelper
import com.renbevan.basemodule.basedata.UserInfoHelper
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.provider.URLConstant
import com.renbevan.provider.net.RetrofitFactory
import com.renbevan.provider.server.BackendStandIn
import com.renbevan.provider.utils.PreUtils
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.login.activity.LoginNewActivity
import com.renbevan.tcjk.ui.setting.activity.SettingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Person, settings: signing out tells the backend, drops the session and leaves only the login screen. */
@RunWith(RobolectricTestRunner::class)
class SettingsSignOutTest {
    private val backend = BackendStandIn()

    @Before
    fun signedIn() {
        backend.start()
        PreUtils.servicePath = backend.baseUrl
        PreUtils.contentPath = backend.contentUrl
        URLConstant.BASE_URL = backend.baseUrl
        URLConstant.BASE_CONTENT_URL = backend.contentUrl
        RetrofitFactory.retrofit = null
        val app = RuntimeEnvironment.getApplication()
        // The token stored here is what getAuthorization and the application token are later
        // expected to have dropped.
        UserInfoHelper.updateUserInfo(PeopleInfoEntity().apply { userId = "1001"; profile = true; token = "token-13800138000" }, app, true)
    }

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun signOut() {
        val app = RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        JobSteps.press(screen.findViewById<View>(R.id.tv_logout))
        val end = System.currentTimeMillis() + 5000
        // The screen finishing is the sign that the logout answer came back and was handled; five
        // seconds caps the wait.
        while (!screen.isFinishing && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(); Thread.sleep(20)
        }
        assertTrue(screen.isFinishing)
        assertEquals("ca", backend.kept("api/ca/cas/login/logout").single().asJsonObject["loginMark"].asString)
        // Signed out, the stored authorization reads as an empty string, while the application's
        // token field is null.
        assertEquals("", TokenHelper.getAuthorization(app))
        assertNull((app as BaseApplication).token)
        val login = shadowOf(screen).nextStartedActivity
        assertEquals(LoginNewActivity::class.java.name, login.component!!.className)
        // FLAG_ACTIVITY_CLEAR_TASK is what leaves the login screen as the only screen in the task.
        assertTrue(login.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }
}

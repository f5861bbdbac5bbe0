/*
 * Checks the real-name form against a BackendStandIn that is started before each test and stopped
 * after it. The form is tried three times in order: a missing name, then a 17-character ID number,
 * then a valid one. Each refusal is read from the latest toast, and only the last attempt is
 * expected to reach the AUTHEN path.
 */
package com.renbevan.tcjk.person

import com.renbevan.tcjk.JobSteps
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.renbevan.provider.URLConstant
import com.renbevan.provider.net.RetrofitFactory
import com.renbevan.provider.server.BackendStandIn
import com.renbevan.provider.utils.PreUtils
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.authentication.RealNameAuthenticationActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** Person, real-name authentication: name and ID card number reach the backend; the form refuses an empty name or a malformed number. */
@RunWith(RobolectricTestRunner::class)
class RealNameAuthenticationTest {
    private val backend = BackendStandIn()
    private val AUTHEN = "api/ca/videoCalling/authen2"

    @Before
    fun startBackend() {
        backend.start()
        PreUtils.servicePath = backend.baseUrl
        PreUtils.contentPath = backend.contentUrl
        URLConstant.BASE_URL = backend.baseUrl
        URLConstant.BASE_CONTENT_URL = backend.contentUrl
        // The base addresses are set first and the cached client is cleared after, so a client
        // built earlier with other addresses is not reused.
        RetrofitFactory.retrofit = null
    }

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun authenticate() {
        val screen = Robolectric.buildActivity(RealNameAuthenticationActivity::class.java).setup().get()
        val name = screen.findViewById<EditText>(R.id.et_name)
        val idCard = screen.findViewById<EditText>(R.id.et_idCard)
        val submit = screen.findViewById<View>(R.id.tv_submit)

        idCard.setText("11010519491231002X")
        JobSteps.press(submit)
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast())

        Thread.sleep(1100) // the submit button takes one press a second
        name.setText("张三")
        // One character short of the 18-character number used in the last attempt, so the number
        // check refuses it.
        idCard.setText("11010519491231002")
        JobSteps.press(submit)
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast())
        // Both refusals happen before any request, so the path has kept nothing.
        assertTrue(backend.kept(AUTHEN).isEmpty())

        Thread.sleep(1100)
        idCard.setText("11010519491231002X")
        JobSteps.press(submit)
        // Null-safe at every step because the fragment tagged authentication may not exist until
        // the answer arrives.
        val status = { screen.supportFragmentManager.findFragmentByTag("authentication")?.view?.findViewById<TextView>(R.id.tvDes)?.text?.toString() }
        val end = System.currentTimeMillis() + 5000
        // Polls for up to five seconds, draining the main looper each round so a response posted
        // back to the main thread can update the status text.
        while (status() != "认证成功" && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(); Thread.sleep(20)
        }
        assertEquals("认证成功", status())
        val sent = backend.kept(AUTHEN).single().asJsonObject
        assertEquals("张三", sent["name"].asString)
        assertEquals("11010519491231002X", sent["idNo"].asString)
    }
}

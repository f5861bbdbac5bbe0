/*
 * Signs in with a phone number and an SMS code on the login screen, against a BackendStandIn the
 * test starts itself. PreUtils and URLConstant both get its service and content URLs, and the
 * cached Retrofit is cleared so requests reach it. Both buttons stay off for an empty number, and
 * the code request is read back from the backend. A wrong code is refused without leaving the
 * screen, and the sent code then finishes the screen and opens the register screen.
 */
package com.renbevan.tcjk.login

import android.content.Intent
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.renbevan.provider.URLConstant
import com.renbevan.provider.net.RetrofitFactory
import com.renbevan.provider.server.BackendStandIn
import com.renbevan.provider.utils.PreUtils
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.login.activity.LoginNewActivity
import com.renbevan.tcjk.ui.login.activity.RegisterActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Sign in by phone and code on the login screen the splash opens, against the backend stand-in; a code sent starts the countdown. */
@RunWith(RobolectricTestRunner::class)
class PhoneCodeLoginTest {
    private val backend = BackendStandIn()
    private val LOGIN = "api/ca/cas/login"

    @Before
    fun startBackend() {
        backend.start()
        PreUtils.servicePath = backend.baseUrl
        PreUtils.contentPath = backend.contentUrl
        URLConstant.BASE_URL = backend.baseUrl
        URLConstant.BASE_CONTENT_URL = backend.contentUrl
        RetrofitFactory.retrofit = null
    }

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun phoneAndCodeSignIn() {
        val activity = Robolectric.buildActivity(LoginNewActivity::class.java, Intent().setAction("splash")).setup().get()
        val phone = activity.findViewById<EditText>(R.id.phone_login_edit)
        val sendCode = activity.findViewById<TextView>(R.id.phone_login_code)
        val codeEdit = activity.findViewById<EditText>(R.id.phone_login_code_edit)
        val loginBtn = activity.findViewById<TextView>(R.id.phone_login_btn)
        activity.findViewById<CheckBox>(R.id.read_checkbox).isChecked = true

        // an empty phone number: neither the code nor the sign-in button can be pressed
        phone.setText("")
        // A code is filled in, so the sign-in button's off state comes from the empty number
        // alone.
        codeEdit.setText("123456")
        assertFalse(sendCode.isEnabled)
        assertFalse(loginBtn.isEnabled)

        val number = "13800138000"
        phone.setText(number)
        assertTrue(sendCode.isEnabled)
        JobSteps.press(sendCode)
        // codeSentTo returns null until the backend has issued a code for this number, so the wait
        // also proves the request reached it.
        assertTrue("code requested", JobSteps.waitFor { backend.codeSentTo(number) != null })
        val sent = backend.codeSentTo(number)!!
        assertTrue("the countdown runs", JobSteps.waitFor { sendCode.text.toString().endsWith("秒后重发") })

        // a wrong code is refused: the screen stays, nothing opens
        val wrong = if (sent == "000000") "111111" else "000000"
        codeEdit.setText(wrong)
        assertTrue(loginBtn.isEnabled)
        JobSteps.press(loginBtn)
        // The first body kept under the login path comes from the code request, so this attempt is
        // the second and the last.
        assertTrue(JobSteps.waitFor { backend.kept(LOGIN).size == 2 })
        val tried = backend.kept(LOGIN).last().asJsonObject
        assertEquals(number, tried["tel"].asString)
        assertEquals(wrong, tried["smCode"].asString)
        // 25 rounds of 20 ms, about 500 ms, give the refusal time to be handled; checking at once
        // would pass even if a start were still on its way.
        repeat(25) { ShadowLooper.idleMainLooper(); Thread.sleep(20) } // the refusal comes back
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(activity.isFinishing)

        // the code sent: a new account goes on to complete its profile
        Thread.sleep(1100) // the sign-in button takes one press a second
        codeEdit.setText(sent)
        JobSteps.press(loginBtn)
        assertTrue("signed in", JobSteps.waitFor { activity.isFinishing })
        val next = shadowOf(activity).nextStartedActivity
        assertNotNull(next)
        assertEquals(RegisterActivity::class.java.name, next.component!!.className)
    }
}

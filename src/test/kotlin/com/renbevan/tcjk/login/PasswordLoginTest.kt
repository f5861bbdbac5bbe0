/*
 * Switches the login screen to its password page and signs in with a phone number and password
 * against the Served rule's backend. The button's enabled state is checked with a five-character
 * and then a six-character password. The kept login body is then checked for the hashed password,
 * and the screen ends by starting the register screen.
 */
package com.renbevan.tcjk.login

import com.renbevan.tcjk.JobSteps
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.widget.ViewAnimator
import com.renbevan.basemodule.utils.DBUtils
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.login.activity.LoginNewActivity
import com.renbevan.tcjk.ui.login.activity.RegisterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Sign in by phone and password on the login screen's password page, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class PasswordLoginTest {
    @get:Rule
    val served = JobSteps.Served()
    private val backend get() = served.backend

    @Test
    fun passwordSignIn() {
        // The "splash" action opens the screen the way the splash would; the phone-code test
        // starts it the same way.
        val activity = Robolectric.buildActivity(LoginNewActivity::class.java, Intent().setAction("splash")).setup().get()
        JobSteps.press(activity.findViewById<TextView>(R.id.login_tip))
        // Child 1 of the ViewAnimator is the password page that the tip switches to.
        assertEquals(1, activity.findViewById<ViewAnimator>(R.id.viewAnimator).displayedChild)
        activity.findViewById<CheckBox>(R.id.read_checkbox).isChecked = true
        val number = activity.findViewById<EditText>(R.id.edit_password_login_num)
        val password = activity.findViewById<EditText>(R.id.edit_password_login_password)
        val loginBtn = activity.findViewById<View>(R.id.edit_password_login_btn)

        // a password of five characters can't be sent
        number.setText("13800138001")
        password.setText("abc12")
        assertFalse(loginBtn.isEnabled)

        password.setText("abc123")
        assertTrue(loginBtn.isEnabled)
        JobSteps.press(loginBtn)
        // Waits up to five seconds, draining the looper every 20 ms, until the sign-in reply
        // finishes the activity.
        val end = System.currentTimeMillis() + 5000
        while (!activity.isFinishing && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(); Thread.sleep(20)
        }
        assertTrue("signed in", activity.isFinishing)
        val sent = backend.kept("api/ca/cas/login").single().asJsonObject
        assertEquals("13800138001", sent["tel"].asString)
        assertEquals("1", sent["type"].asString)
        // The password is sent as its HMAC-SHA256 from DBUtils, not as typed, so the expected
        // value goes through the same helper.
        assertEquals(DBUtils.getHmacSHA256("abc123"), sent["password"].asString)
        // a new account goes on to complete its profile
        assertEquals(RegisterActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}

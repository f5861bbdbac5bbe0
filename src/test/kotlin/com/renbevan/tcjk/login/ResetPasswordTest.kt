/*
 * Drives the login activity's forgot-password flow end to end under Robolectric. It moves the page
 * animator to the forgot page, requests a code, types the code the backend returns, and then sets
 * and submits a new password. The served rule supplies the backend. That backend reports the code
 * it sent to a number and keeps the JSON bodies posted to each path, so the last assertions read
 * what the app actually sent. The steps must run in this order because each button only moves the
 * animator one page further.
 */
package com.renbevan.tcjk.login

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.ViewAnimator
import com.renbevan.basemodule.utils.DBUtils
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.login.activity.LoginNewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Reset the password from the login screen: phone and code, then a new password, sent to the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ResetPasswordTest {
    /**
     * The getter annotation exposes the rule to JUnit, and the backend used below is read from it.
     */
    @get:Rule
    val served = JobSteps.Served()
    /**
     * This is a getter rather than a stored copy, so every read goes through served.backend at the
     * moment of use.
     */
    private val backend get() = served.backend

    @Test
    fun resetPassword() {
        // setup() takes the activity through create, start and resume, so its views exist before
        // any lookup. The intent carries the action splash.
        val activity = Robolectric.buildActivity(LoginNewActivity::class.java, Intent().setAction("splash")).setup().get()
        val pages = activity.findViewById<ViewAnimator>(R.id.viewAnimator)
        JobSteps.press(activity.findViewById<TextView>(R.id.login_tip))
        JobSteps.press(activity.findViewById<View>(R.id.tv_password_forget_btn))
        // Child 3 of the animator is the forgot-password page, reached by pressing login_tip and
        // then the forget button.
        assertEquals(3, pages.displayedChild)

        val number = "13800138002"
        activity.findViewById<EditText>(R.id.edit_forget_phone_num).setText(number)
        val sendCode = activity.findViewById<TextView>(R.id.tv_forget_phone_code)
        assertTrue(sendCode.isEnabled)
        JobSteps.press(sendCode)
        // The code request completes asynchronously, so the test polls until the backend holds a
        // code for this exact number. The result is asserted, so a code that never arrives fails
        // here with this message.
        assertTrue("code requested", JobSteps.waitFor { backend.codeSentTo(number) != null })
        // The code is read again outside the lambda. The non-null assertion holds because the wait
        // just passed.
        val code = backend.codeSentTo(number)!!
        activity.findViewById<EditText>(R.id.edit_forget_phone_code).setText(code)
        JobSteps.press(activity.findViewById<View>(R.id.forget_phone_code_btn))
        // Once the code is accepted, the animator moves on to child 4, the new-password page.
        assertEquals(4, pages.displayedChild)

        // a new password of five characters can't be sent
        val newPassword = activity.findViewById<EditText>(R.id.edit_input_new_password)
        val submit = activity.findViewById<View>(R.id.new_password_btn)
        newPassword.setText("abc12")
        // Five characters keep submit disabled while the seven in new1234 enable it, so the length
        // floor lies between those two counts.
        assertFalse(submit.isEnabled)

        newPassword.setText("new1234")
        assertTrue(submit.isEnabled)
        JobSteps.press(submit)
        // The toast appears only after the reset response arrives, so the test waits for it before
        // checking the page.
        assertTrue("reset", JobSteps.waitFor { ShadowToast.showedToast("密码已重置成功") })
        // After a successful reset the animator lands on child 1.
        assertEquals(1, pages.displayedChild)
        val sent = backend.kept("api/ca/cas/login/forgetPwd").last().asJsonObject
        assertEquals(number, sent["phone"].asString)
        assertEquals(code, sent["smCode"].asString)
        assertEquals("0", sent["validType"].asString)
        // The password is sent as DBUtils.getHmacSHA256 of the typed text, never the text itself.
        // validType goes out as the string 0.
        assertEquals(DBUtils.getHmacSHA256("new1234"), sent["newPwd"].asString)
    }
}

/*
 * Opens the nickname editor for a user through a bare host activity and checks that a
 * one-character name keeps submit disabled. A valid name is sent as realName with the user id, and
 * the screen finishes with RESULT_OK. The test uses the Served rule rather than SignedIn and waits
 * for the finish with its own bounded polling loop.
 */
package com.renbevan.tcjk.person

import com.renbevan.tcjk.JobSteps
import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.person.activity.ChangeNicknameActivity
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

/** Person, profile: changing the nickname sends it to the backend and returns OK; a one-letter name can't be sent. */
@RunWith(RobolectricTestRunner::class)
class ChangeNicknameTest {
    @get:Rule
    val served = JobSteps.Served()
    private val backend get() = served.backend

    @Test
    fun changeNickname() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // newInstance only starts an intent carrying the user id and the current name; the screen
        // is built from it next.
        ChangeNicknameActivity.newInstance(host, "1001", "老名字")
        val intent = shadowOf(host).nextStartedActivity
        val screen = Robolectric.buildActivity(ChangeNicknameActivity::class.java, intent).setup().get()
        val name = screen.findViewById<EditText>(R.id.et_nickname)
        val submit = screen.findViewById<TextView>(R.id.submit)
        assertEquals("老名字", name.text.toString())

        // One character leaves submit disabled; the three-character name below enables it.
        name.setText("a")
        assertFalse(submit.isEnabled)

        name.setText("新名字")
        assertTrue(submit.isEnabled)
        JobSteps.press(submit)
        // Polls for up to five seconds, idling the main looper every 20 ms, so the update's answer
        // can arrive and the screen can finish.
        val end = System.currentTimeMillis() + 5000
        while (!screen.isFinishing && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(); Thread.sleep(20)
        }
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // single shows that exactly one update was sent.
        val sent = backend.kept("api/ca/users/appUser/update").single().asJsonObject
        assertEquals("1001", sent["userId"].asString)
        assertEquals("新名字", sent["realName"].asString)
    }
}

/*
 * Drives the circle rename screen as a user would: a bare host activity calls the screen's show
 * helper, and the intent it started is used to build the real screen, so the extras are exactly
 * those show writes. The test then clears the field, types a name with spaces and submits it.
 * Last, it reads the request body kept by the Served rule's backend.
 */
package com.renbevan.tcjk.circle

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.circle.activity.ChangeCircleNameActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Edit a circle's name: an empty name can't be sent; spaces are taken out and the new name goes to the server. */
@RunWith(RobolectricTestRunner::class)
class EditCircleNameTest {
    @get:Rule
    val served = JobSteps.Served()
    /**
     * A getter, so every use reads the rule's backend at that moment.
     */
    private val backend get() = served.backend

    @Test
    fun renamedCircleGoesToTheServer() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ChangeCircleNameActivity.show(host, "group0909", "晨跑圈")
        val page = Robolectric.buildActivity(ChangeCircleNameActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val name = page.findViewById<EditText>(R.id.et_remarkName)
        val submit = page.findViewById<View>(R.id.submit)
        assertEquals("晨跑圈", name.text.toString())

        JobSteps.press(page.findViewById(R.id.iv_dismiss))
        assertFalse(submit.isEnabled)
        name.setText(" 夜跑 小分队 ")
        assertEquals("夜跑小分队", name.text.toString())
        assertTrue(submit.isEnabled)
        JobSteps.press(submit)
        // The request arrives some time after the press returns; waiting first keeps single() from
        // failing on an empty list.
        JobSteps.waitFor { backend.kept("api/ca/im/updateGroupName").isNotEmpty() }
        val sent = backend.kept("api/ca/im/updateGroupName").single().asJsonObject
        assertEquals("group0909", sent["groupIdIm"].asString)
        assertEquals("夜跑小分队", sent["groupName"].asString)
        JobSteps.waitFor { page.isFinishing }
        assertTrue(page.isFinishing)
    }
}

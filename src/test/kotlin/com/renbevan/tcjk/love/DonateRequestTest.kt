/*
 * Checks that replacing the whole text of the applicant name field on the donate-request screen
 * leaves only the new text. The test runs under the SignedIn rule. The After hook clears
 * AreaHelper.cityBean so that area data set during this test does not carry into others.
 */
package com.renbevan.tcjk.love

import android.widget.EditText
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.AreaHelper
import com.renbevan.tcjk.ui.love.activity.DonateRequestActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Love, starting an activity: the applicant's name takes what is typed over a selected part of it. */
@RunWith(RobolectricTestRunner::class)
class DonateRequestTest {
    @get:Rule
    val signedIn = JobSteps.SignedIn()

    @After
    fun clear() {
        // cityBean is held on AreaHelper itself rather than on the activity, so without this reset
        // a later test could start with it already set.
        AreaHelper.cityBean = null
    }

    @Test
    fun typingOverTheNameReplacesIt() {
        val screen = Robolectric.buildActivity(DonateRequestActivity::class.java).setup().get()
        val name = screen.findViewById<EditText>(R.id.nameEdit)
        name.setText("张三")
        // the whole name selected and typed over
        name.text.replace(0, name.length(), "李四")
        assertEquals("李四", name.text.toString())
    }
}

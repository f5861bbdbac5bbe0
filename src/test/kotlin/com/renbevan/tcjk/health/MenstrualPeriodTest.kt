/*
 * Drives the menstrual-period screen through a first visit for signed-in user 1002. The cycle
 * dialog opens by itself, and confirming it with its preset values stores a 28-day cycle and a
 * 7-day period locally. Pressing the switch then posts one save to the backend. The SignedIn rule
 * supplies the backend, whose kept request bodies are read back. The screen is started through its
 * own newInstance, so the intent carries the user id.
 */
package com.renbevan.tcjk.health

import android.app.Activity
import android.view.View
import androidx.fragment.app.DialogFragment
import com.renbevan.basemodule.basedata.UserMonthPeriodHelper
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.health.activity.MenstrualPeriodActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.time.LocalDate

/** Health records, menstrual period: the first visit asks for the cycle, then marking today as a period start reaches the server. */
@RunWith(RobolectricTestRunner::class)
class MenstrualPeriodTest {
    @get:Rule
    val signedIn = JobSteps.SignedIn()
    private val backend get() = signedIn.backend
    private val savePath = "api/ca/users/userHealth/saveMenstruation"

    @Test
    fun firstVisitSetsTheCycleAndTodayStartsAPeriod() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        MenstrualPeriodActivity.newInstance(host, 1002L)
        // newInstance only starts the activity from host. The started intent is taken back from
        // the host's shadow and built here, so the id it carries reaches the screen.
        val screen = Robolectric.buildActivity(MenstrualPeriodActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()
        val cycle = screen.supportFragmentManager.findFragmentByTag("monthDialog") as DialogFragment
        JobSteps.press(cycle.requireView().findViewById<View>(R.id.confirm))
        ShadowLooper.idleMainLooper()
        val kept = UserMonthPeriodHelper.fetchMonthPeriod(screen, "1002")!!
        assertEquals(28, kept.peroid)
        assertEquals(7, kept.menutrual)

        Thread.sleep(300) // the user's periods load: none yet
        ShadowLooper.idleMainLooper()
        JobSteps.press(screen.findViewById<View>(R.id.switchView))
        assertTrue(JobSteps.waitFor { backend.kept(savePath).isNotEmpty() })
        // single() also requires exactly one save, so a second post for the same press would fail
        // here.
        val sent = backend.kept(savePath).single().asJsonObject
        assertEquals(1, sent["status"].asInt)
        assertEquals(1002L, sent["userId"].asLong)
        assertEquals(LocalDate.now().toString(), sent["selectTime"].asString)
        assertEquals(28, sent["cycle"].asInt)
        assertEquals(7, sent["menstrual"].asInt)
    }
}

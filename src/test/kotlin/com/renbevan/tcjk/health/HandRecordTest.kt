/*
 * Covers the hand record form and the measuring-time picker. Each test runs against its own
 * BackendStandIn, started and stopped around it, with URLConstant.BASE_URL pointed at it and
 * RetrofitFactory.retrofit cleared. The first test opens HandRecordActivity for height and weight
 * and drags the weight ruler. It shows that save stays disabled and sends nothing until a date is
 * chosen, then saves and checks the one request kept. The second opens HealthFileRecordActivity,
 * recreates it while its time picker is shown, and sets the time on the picker found after
 * recreation. The tap and drag helpers feed raw MotionEvents, so the views' own touch handling
 * runs.
 */
package com.renbevan.tcjk.health

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.renbevan.customizeview.RulerView2
import com.renbevan.customizeview.wheel.widget.TimePicker
import com.renbevan.provider.URLConstant
import com.renbevan.provider.data.healthy.request.HealthFileTempReq
import com.renbevan.provider.net.RetrofitFactory
import com.renbevan.provider.server.BackendStandIn
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.health.activity.HealthFileRecordActivity
import com.renbevan.tcjk.ui.healthfile.activity.HandRecordActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Health records: a height and weight reading added by hand reaches the backend stand-in; no date, no save. The time picked for a
 * reading shows, also when the screen was recreated while the picker was open. */
@RunWith(RobolectricTestRunner::class)
class HandRecordTest {
    private val backend = BackendStandIn()
    /**
     * The one path both the empty check and the sent-request check read.
     */
    private val savePath = "api/ca/users/userHeightWeight/save"

    @Before
    fun startBackend() {
        backend.start()
        URLConstant.BASE_URL = backend.baseUrl
        RetrofitFactory.retrofit = null
    }

    @After
    fun stopBackend() = backend.stop()

    /**
     * A tap as touch events: down, then up 50 ms later, both at (1,1); the main looper is then
     * idled so work the tap posted runs.
     */
    private fun tap(v: View) {
        val t = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        ShadowLooper.idleMainLooper()
    }

    /**
     * A horizontal drag starting at x 500: down, one move to 500 + dx, then up, 50 ms apart; with
     * dx -55 the move ends at x 445. No looper idle follows, and the ruler's text is read straight
     * after.
     */
    private fun drag(v: View, dx: Float) {
        val t = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500f, 10f, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 500f + dx, 10f, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 500f + dx, 10f, 0))
    }

    @Test
    fun addHeightAndWeightByHand() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // userId "7" in the saved request comes from this member.
        val member = HealthFileTempReq(crruentSelectUserId = "7", crruentSelectAge = "30", crruentSelectRangeType = "3",
            crruentSelectSex = "1", crruentSelectBirthday = "1990-01-01")
        HandRecordActivity.navigation(host, HandRecordActivity.TYPE_HEIGHT_WEIGHT, member)
        val intent = shadowOf(host).nextStartedActivity
        val screen = Robolectric.buildActivity(HandRecordActivity::class.java, intent).setup().get()
        val height = screen.findViewById<TextView>(R.id.tv_value1)
        val weight = screen.findViewById<TextView>(R.id.tv_value2)
        // The form opens at 160 and 60.0; the wait is on weight alone, and height is read once it
        // has passed.
        assertTrue(JobSteps.waitFor { weight.text.toString() == "60.0" })
        assertEquals("160", height.text.toString())

        // The user moves the weight ruler five steps of 0.1 kg.
        drag(screen.findViewById<RulerView2>(R.id.ruler2), -55f)
        // One drag of 55 pixels to the left moves the weight from 60.0 to 60.5.
        assertEquals("60.5", weight.text.toString())

        // No date chosen yet: the save button refuses the tap and nothing is sent.
        val save = screen.findViewById<TextView>(R.id.tv_addRecord)
        assertFalse(save.isEnabled)
        tap(save)
        // The sleep gives any request the tap might have started time to arrive, so an empty list
        // means nothing was sent rather than nothing yet.
        Thread.sleep(200)
        ShadowLooper.idleMainLooper()
        assertTrue(backend.kept(savePath).isEmpty())

        // Choose the date (the picker opens on today) and save.
        JobSteps.press(screen.findViewById<View>(R.id.rl_selectDate))
        ShadowLooper.idleMainLooper()
        // The date dialog is found by its tag DateDialog; confirming takes the date it opened on.
        val dialog = screen.supportFragmentManager.findFragmentByTag("DateDialog") as DialogFragment
        JobSteps.press(dialog.requireView().findViewById<View>(R.id.tv_confirm))
        ShadowLooper.idleMainLooper()
        // Choosing a date is what enables save.
        assertTrue(save.isEnabled)
        JobSteps.press(save)
        assertTrue(JobSteps.waitFor { backend.kept(savePath).isNotEmpty() })

        val sent = backend.kept(savePath).single().asJsonObject
        assertEquals("160", sent["height"].asString)
        assertEquals("60.5", sent["weight"].asString)
        // dataType 3 is the value the height-and-weight form sends.
        assertEquals(3, sent["dataType"].asInt)
        assertEquals("7", sent["userId"].asString)
        // collectDay must equal today as yyyy-MM-dd in the default locale, the date the picker
        // confirmed.
        assertEquals(SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date()), sent["collectDay"].asString)
        // Screens of earlier tests still listen to the app's record bus and may toast after this one: look for it among all shown.
        assertTrue(JobSteps.waitFor { ShadowToast.showedToast("记录添加成功") })
        // A successful save closes the form.
        assertTrue(screen.isFinishing)
    }

    @Test
    fun timePickedAfterTheScreenIsRecreatedShows() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        HealthFileRecordActivity.newInstance(host, 7L, HealthFileRecordActivity.WEIGHT_HEIGHT)
        // The controller is kept, because recreate() is called on it below.
        val record = Robolectric.buildActivity(HealthFileRecordActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        JobSteps.press(record.get().findViewById<View>(R.id.rl_measuretime))
        ShadowLooper.idleMainLooper()
        // The phone is turned while the picker is open: the screen and its picker are made anew.
        record.recreate()
        ShadowLooper.idleMainLooper()
        // get() now returns the new activity; the reference taken before recreate() points at the
        // destroyed one.
        val screen = record.get()
        // The picker is looked up by its tag medication in the new screen's fragment manager, so
        // it is the restored picker.
        val picker = screen.supportFragmentManager.findFragmentByTag("medication") as DialogFragment
        // The user turns the wheels to 23:59 and confirms.
        picker.requireView().findViewById<TimePicker>(R.id.tp_test).setCurrentTime(23, 59)
        JobSteps.press(picker.requireView().findViewById<View>(R.id.tv_ok))
        ShadowLooper.idleMainLooper()
        assertEquals("23:59", screen.findViewById<TextView>(R.id.measure_time).text.toString())
    }
}

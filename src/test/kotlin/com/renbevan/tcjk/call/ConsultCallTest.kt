/*
 * Drives the consult-call screens end to end under Robolectric, against a backend started for each
 * test, with Rx computation timers routed to a TestScheduler. The first test starts CallActivity
 * as the departments page would and checks the department text and the joinQueue request. It then
 * advances the clock 10 s so that cancel can be pressed, and ends the call. The second test opens
 * a ringing invitation, answers it, refuses the camera, then delivers a call-off push and expects
 * the page to close. Setup must finish before any screen is built, because Retrofit and the
 * signed-in user are app-wide.
 */
package com.renbevan.tcjk.call

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.widget.TextView
import com.renbevan.basemodule.basedata.PeopleInfoEntity
import com.renbevan.basemodule.basedata.TokenHelper
import com.renbevan.basemodule.basedata.UserInfoHelper
import com.renbevan.provider.URLConstant
import com.renbevan.provider.data.healthy.request.JPushCallReq
import com.renbevan.provider.data.healthy.request.JPushCallbackReq
import com.renbevan.provider.data.healthy.response.Department
import com.renbevan.provider.jpush.JPMessage
import com.renbevan.provider.jpush.JPType
import com.renbevan.provider.net.RetrofitFactory
import com.renbevan.provider.server.BackendStandIn
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.CallHelper
import com.renbevan.tcjk.helper.JPushHelper
import com.renbevan.tcjk.ui.call.activity.CallActivity
import com.renbevan.tcjk.ui.medicine.activity.InviteVoiceConnectionActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Consult call, as the departments page starts it: the wait screen names the department and joins its queue; cancel ends the call. A ringing invitation whose answer was refused a permission closes when the caller cancels. */
@RunWith(RobolectricTestRunner::class)
class ConsultCallTest {
    private val backend = BackendStandIn()
    private val clock = TestScheduler() // the wait screen's 10 s and 15 s timers

    @Before
    fun signedIn() {
        backend.start()
        URLConstant.BASE_URL = backend.baseUrl
        // Dropping the cached Retrofit makes the next request build a new one on the new BASE_URL.
        RetrofitFactory.retrofit = null
        // Every computation-scheduler timer now waits on clock and moves only through
        // advanceTimeBy.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val app = RuntimeEnvironment.getApplication()
        TokenHelper.updateAuthorization(app, "token-13800138000")
        UserInfoHelper.updateUserInfo(PeopleInfoEntity().apply { id = "21"; userId = "1001"; familyId = "31" }, app)
    }

    @After
    fun stopBackend() {
        // Resets the scheduler handler so that the TestScheduler does not leak into other tests.
        RxJavaPlugins.reset()
        backend.stop()
    }

    @Test
    fun videoConsultWaitsInTheQueueAndCancels() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        CallActivity.startCall(host, 1, "", Department("内科", null, 7L, true))
        // The host only records the intent that startCall fired; the call screen is built from
        // that intent, extras included.
        val screen = Robolectric.buildActivity(CallActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val call = screen.get()
        ShadowLooper.idleMainLooper()
        assertEquals("呼叫【内科】医师中，请等待", call.findViewById<TextView>(R.id.tv_department).text.toString())
        // The joinQueue request goes out off the main thread, so the test polls until the backend
        // has kept it.
        JobSteps.waitFor { backend.kept("api/ca/videoCalling/joinQueue").isNotEmpty() }
        // The department name and id here must match the Department passed to startCall.
        val joined = backend.kept("api/ca/videoCalling/joinQueue").first().asJsonObject
        assertEquals("内科", joined["department"].asString)
        assertEquals(7L, joined["departmentId"].asLong)

        val cancel = call.findViewById<TextView>(R.id.btn_cancle)
        assertFalse(cancel.isEnabled) // not until the connection has had 10 s
        // Moving the clock 10 s fires the timer that enables cancel; idling the looper lets its
        // result reach the view.
        clock.advanceTimeBy(10, TimeUnit.SECONDS)
        ShadowLooper.idleMainLooper()
        assertEquals("取消咨询", cancel.text.toString())
        assertTrue(cancel.isEnabled)
        JobSteps.press(cancel)
        ShadowLooper.idleMainLooper()
        assertTrue(call.isFinishing)
        screen.destroy() // the calling flag and the event bus are app-wide
        // Checked after destroy, so a flag left true would also leak into later tests.
        assertFalse(CallHelper.isCalling)
    }

    @Test
    fun aCallerWhoCancelsAfterTheCameraIsRefusedClosesTheRingingPage() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        InviteVoiceConnectionActivity.show(host, JPushCallReq("2002", "1001", fromName = "李梅", isVideo = "0"))
        val screen = Robolectric.buildActivity(InviteVoiceConnectionActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val page = screen.get()
        // Answering first asks for the camera; Robolectric records the request instead of showing
        // it.
        JobSteps.press(page.findViewById(R.id.iv_hang_on))
        ShadowLooper.idleMainLooper()
        val asked = shadowOf(page).lastRequestedPermission
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions.single())
        screen.pause() // the system asks over the page, and the user refuses
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        screen.resume()
        // The caller and callee ids match the invitation's, and the page must still act on the
        // push after the permission was refused.
        JPushHelper.dispatchCustomMessage(JPMessage(JPType.TYPE_CALL_OFF.type, JPType.TYPE_CALL_OFF, JPushCallbackReq("2002", "1001")))
        assertTrue(page.isFinishing)
        screen.destroy() // the calling flag and the push listeners are app-wide
    }
}

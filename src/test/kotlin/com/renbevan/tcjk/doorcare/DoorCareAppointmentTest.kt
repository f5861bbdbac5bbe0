/*
 * Exercises the door-care screens against a served backend. Replies are recorded per path before
 * the screen that asks is built. The home page and the nurse list are built straight from their
 * classes. Booking runs from the detail to the appointment screen and then to the time screen;
 * each next screen is built from the intent the one before it started, and the order goes out
 * before the pay screen opens. Several tests collect RxJava errors through a global handler and
 * reset it afterwards. AreaHelper.cityBean is static state that is cleared after each test.
 */
package com.renbevan.tcjk.doorcare

import android.content.DialogInterface
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.renbevan.tcjk.R
import com.renbevan.tcjk.helper.AreaHelper
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.ui.dialog.DoorCareSelectPicDialog
import com.renbevan.tcjk.ui.doorcare.activity.DoorCareAppointmentActivity
import com.renbevan.tcjk.ui.doorcare.activity.DoorCareDetailActivity
import com.renbevan.tcjk.ui.doorcare.activity.DoorCareHomePageActivity
import com.renbevan.tcjk.ui.doorcare.activity.DoorCareListActivity
import com.renbevan.tcjk.ui.doorcare.activity.DoorCarePayActivity
import com.renbevan.tcjk.ui.doorcare.activity.DoorCareTimeSelectActivity
import com.renbevan.tcjk.ui.expert.activity.ExpertFilterSelectActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/** Door care: the home page lists the service kinds by name (none when the server finds none), a kind opening its list, which says so when the server finds no nurse; booking a nurse's service from
 * the detail takes the count and the user's address, a free time slot chosen on the time screen, and sends the order. */
@RunWith(RobolectricTestRunner::class)
class DoorCareAppointmentTest {
    /**
     * Each test gets its own backend, whose replies are recorded per path before a screen is
     * built.
     */
    @get:Rule
    val served = JobSteps.Served()
    private val backend get() = served.backend

    /**
     * AreaHelper.cityBean is static, so the area list loaded in bookAService is cleared after
     * every test.
     */
    @After
    fun clear() {
        AreaHelper.cityBean = null
    }

    @Test
    fun aKindOpensItsList() {
        // One project, which the home page lists as its single service kind.
        JobSteps.record(backend, "api/ca/merchandise/medicalcontext/saveProject", """{"id":"P1","projectName":"上门换药","projectUrl":""}""")
        val home = Robolectric.buildActivity(DoorCareHomePageActivity::class.java).setup().get()
        val kinds = home.findViewById<RecyclerView>(R.id.rv_kind)
        // The kind rows appear only once the answer arrives, so the count is waited for.
        assertTrue(JobSteps.waitFor { kinds.childCount == 1 })
        val kind = kinds.getChildAt(0)
        assertEquals("上门换药", kind.findViewById<TextView>(R.id.tv_expand_item).text.toString())
        JobSteps.press(kind)
        // Consumes the intent the kind started; the list built from it must show that kind's name
        // as its title.
        val opened = shadowOf(home).nextStartedActivity
        assertEquals(DoorCareListActivity::class.java.name, opened.component!!.className)
        val list = Robolectric.buildActivity(DoorCareListActivity::class.java, opened).setup().get()
        assertEquals("上门换药", list.findViewById<TextView>(R.id.tv_keShi).text.toString())
    }

    @Test
    fun aHomeWithNoKindsShowsNone() {
        JobSteps.record(backend, "api/ca/merchandise/medicalcontext/project", """{"list":null,"totalNum":0}""") // the server's page when it finds none
        val crashes = mutableListOf<Throwable>() // what would end the app: errors its answers throw
        // Any error RxJava would pass to its global handler is collected instead of ending the
        // run.
        RxJavaPlugins.setErrorHandler { crashes.add(it) }
        try {
            val home = Robolectric.buildActivity(DoorCareHomePageActivity::class.java).setup().get()
            assertFalse(JobSteps.waitFor { crashes.isNotEmpty() }) // the page's answers come within the wait
            // A null list with a total of 0 leaves the kinds adapter empty.
            assertEquals(0, home.findViewById<RecyclerView>(R.id.rv_kind).adapter!!.itemCount)
        } finally {
            // Clears the handler, so later tests are back to RxJava's default.
            RxJavaPlugins.setErrorHandler(null)
        }
    }

    @Test
    fun unreadChatMessagesShowTheirCountOnTheBadge() {
        // Logs in to the chat client; the callback does nothing with the outcome.
        EMClient.getInstance().login("1001", "1001", object : EMCallBack {
            override fun onSuccess() {}
            override fun onError(code: Int, error: String?) {}
            override fun onProgress(progress: Int, status: String?) {}
        })
        try {
            // Two received, unread messages from one sender, so the badge has 2 to show.
            listOf("护士已接单", "护士已出发").forEach { text -> // two messages received, not yet read
                EMClient.getInstance().chatManager().saveMessage(EMMessage.createReceiveMessage(EMMessage.Type.TXT).apply {
                    from = "12345678"; to = "1001"; chatType = EMMessage.ChatType.Chat; addBody(EMTextMessageBody(text))
                })
            }
            // Both screens must show the same count, each built fresh with no intent.
            for (screen in listOf(DoorCareListActivity::class.java, DoorCareHomePageActivity::class.java)) {
                val badge = Robolectric.buildActivity(screen).setup().get().findViewById<TextView>(R.id.tv_messageCount)
                assertEquals("2", badge.text.toString())
            }
        } finally {
            // Removes the conversation the messages were saved into and logs out, so no unread
            // count carries into other tests.
            EMClient.getInstance().chatManager().deleteConversation("12345678", true)
            EMClient.getInstance().logout(false)
        }
    }

    @Test
    fun aListWithNoNursesShowsItsEmptyView() {
        JobSteps.record(backend, "api/ca/merchandise/medicalHoneCare/getHomeCarePage", """{"list":null,"totalNum":0}""") // the server's page when it finds none
        val list = Robolectric.buildActivity(DoorCareListActivity::class.java).setup().get()
        // With no nurses the empty layout is shown.
        assertTrue(JobSteps.waitFor { list.findViewById<View>(R.id.layout_empty).visibility == View.VISIBLE })
        // And the list itself is hidden.
        assertEquals(View.GONE, list.findViewById<View>(R.id.rv_doorCare).visibility)
    }

    @Test
    fun farToNearPutsTheFarthestNurseFirst() {
        // MC1 at 1500 and MC2 at 8000, in that order as received.
        JobSteps.record(backend, "api/ca/merchandise/medicalHoneCare/getHomeCarePage", """{"list":[{"medicalCommodityId":"MC1","name":"王护士","distance":1500.0},
            {"medicalCommodityId":"MC2","name":"李护士","distance":8000.0}],"totalNum":2}""")
        val list = Robolectric.buildActivity(DoorCareListActivity::class.java).setup().get()
        val nurses = list.findViewById<RecyclerView>(R.id.rv_doorCare)
        assertTrue(JobSteps.waitFor { nurses.adapter!!.itemCount == 2 })
        // A dialog about location settings opens over the list; pressing its negative button
        // dismisses it so the sort bar can be pressed.
        JobSteps.press((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE)) // no location settings
        JobSteps.press(list.findViewById(R.id.ll_position))
        // The sort choices sit in the latest popup window the app showed.
        val sorts = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.recyclerView)
        JobSteps.press(JobSteps.rows(sorts)[1]) // 由远及近
        // Far to near puts 8000 before 1500, so the second nurse received now comes first.
        assertEquals(listOf("李护士", "王护士"), JobSteps.rows(nurses).map { it.findViewById<TextView>(R.id.tv_name).text.toString() })
    }

    @Test
    fun theDistanceChoiceOpensOnAnEmptyList() {
        JobSteps.record(backend, "api/ca/merchandise/medicalHoneCare/getHomeCarePage", """{"list":null,"totalNum":0}""")
        val list = Robolectric.buildActivity(DoorCareListActivity::class.java).setup().get()
        assertTrue(JobSteps.waitFor { list.findViewById<View>(R.id.layout_empty).visibility == View.VISIBLE })
        JobSteps.press((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE)) // no location settings
        JobSteps.press(list.findViewById(R.id.ll_position))
        // The distance popup still opens when the list is empty.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.isShowing)
    }

    @Test
    fun aPullWithoutLocationEndsItsRefresh() {
        JobSteps.record(backend, "api/ca/merchandise/medicalHoneCare/getHomeCarePage", """{"list":[{"medicalCommodityId":"MC1","name":"王护士"}],"totalNum":1}""")
        val list = Robolectric.buildActivity(DoorCareListActivity::class.java).setup().get()
        assertTrue(JobSteps.waitFor { list.findViewById<RecyclerView>(R.id.rv_doorCare).adapter!!.itemCount == 1 })
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS) // the first load's indicators close
        JobSteps.press((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE)) // no location settings
        val refresh = list.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
        // the user pulls the list down and lets go; the test has no location
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 410f, MotionEvent.ACTION_MOVE to 810f, MotionEvent.ACTION_UP to 810f)) {
            // Each event is at x 100; the 800-pixel drag from y 10 to y 810, then the release, is
            // what starts the refresh asserted next.
            refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100f, y, 0))
        }
        // The refresh has started by the time the finger lifts.
        assertEquals(RefreshState.Refreshing, refresh.state)
        // Without a location the refresh must still end; each check moves the looper on a second
        // before reading the state.
        assertTrue(JobSteps.waitFor { ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); refresh.state == RefreshState.None })
    }

    @Test
    fun aKindChosenAgainKeepsItsOwnProjects() {
        // Two kinds, so row 1 below is the second.
        JobSteps.record(backend, "api/ca/merchandise/medicalcontext/projectType", """["上门护理","康复理疗"]""")
        // Projects of the first kind, shown when the screen opens.
        JobSteps.record(backend, "api/ca/merchandise/medicalcontext/saveProject", """{"id":"P1","projectName":"上门换药","type":"上门护理"}""")
        val choice = Robolectric.buildActivity(ExpertFilterSelectActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ExpertFilterSelectActivity::class.java).putExtra("filter_from", "3")).setup().get()
        val kinds = choice.findViewById<RecyclerView>(R.id.rv_firstClass)
        val projects = { JobSteps.rows(choice.findViewById(R.id.rv_secondClass)).map { it.findViewById<TextView>(R.id.tv_content).text.toString() } }
        assertTrue(JobSteps.waitFor { projects() == listOf("上门换药") })
        // the other kind has another project; the user opens it and goes back to the first before its list comes
        JobSteps.record(backend, "api/ca/merchandise/medicalcontext/saveProject", """{"id":"P2","projectName":"康复推拿","type":"康复理疗"}""")
        // Pressing the second kind asks for its projects, answered by the reply recorded just
        // above.
        JobSteps.press(JobSteps.rows(kinds)[1])
        JobSteps.rows(kinds)[0].performClick() // at once, before the other kind's list reaches the screen
        // The result is ignored: the wait only gives a late answer time to arrive, and the list
        // must still hold the first kind's project afterwards.
        JobSteps.waitFor { projects() != listOf("上门换药") }
        assertEquals(listOf("上门换药"), projects())
    }

    @Test
    fun aKindWithNoProjectsShowsNone() {
        JobSteps.record(backend, "api/ca/merchandise/medicalcontext/projectType", """["上门护理"]""")
        JobSteps.record(backend, "api/ca/merchandise/medicalcontext/project", """{"list":null,"totalNum":0}""") // the server's page when it finds none
        val crashes = mutableListOf<Throwable>() // what would end the app: errors its answers throw
        RxJavaPlugins.setErrorHandler { crashes.add(it) }
        try {
            val choice = Robolectric.buildActivity(ExpertFilterSelectActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), ExpertFilterSelectActivity::class.java).putExtra("filter_from", "3")).setup().get()
            // the kind shows, and the loading closes once its projects are answered
            assertTrue(JobSteps.waitFor { choice.findViewById<RecyclerView>(R.id.rv_firstClass).adapter!!.itemCount == 1 && ShadowDialog.getLatestDialog()?.isShowing == false })
            // No error reached the RxJava handler while the null page was handled.
            assertEquals(emptyList<Throwable>(), crashes)
            // And the projects list is empty.
            assertEquals(0, choice.findViewById<RecyclerView>(R.id.rv_secondClass).adapter!!.itemCount)
        } finally {
            RxJavaPlugins.setErrorHandler(null)
        }
    }

    /** Opens the nurse MC1's detail and asks for its project, as a user books: the intent of the booking screen it starts. */
    private fun openBooking(): Intent {
        val app = RuntimeEnvironment.getApplication()
        // The detail is built for nurse MC1, the id the recorded detail reply carries.
        val detail = Robolectric.buildActivity(DoorCareDetailActivity::class.java,
            Intent(app, DoorCareDetailActivity::class.java).putExtra("medicalCommodityId", "MC1")).setup().get()
        val ask = detail.findViewById<TextView>(R.id.tvAsk)
        // The ask text starts with the project name only once the detail is answered, so it is
        // waited for before pressing.
        assertTrue(JobSteps.waitFor { ask.text.startsWith("上门换药") })
        JobSteps.press(ask)
        // peek leaves the intent in place, so the next line can still take it.
        assertTrue(JobSteps.waitFor { shadowOf(detail).peekNextStartedActivity() != null })
        return shadowOf(detail).nextStartedActivity
    }

    @Test
    fun bookAService() {
        // Cleared first, so the wait below sees the list this init loads rather than one left over
        // from before.
        AreaHelper.cityBean = null
        AreaHelper.init(RuntimeEnvironment.getApplication()) // the area list, loaded from the resource address as the start loads it
        assertTrue(JobSteps.waitFor { AreaHelper.cityBean != null })
        // A default address whose area ids the area list turns into names.
        JobSteps.record(backend, "api/ca/consignee/saveConsigneeAddress", """{"consigneeName":"张三","phone":"13812345678",
            "provinceId":"440000","cityId":"440300","areaId":"440305","address":"科技园1号","isDefault":1}""")
        // One project priced 15000, with isProve "0".
        JobSteps.record(backend, "api/ca/merchandise/medicalHoneCare/getMedicalDetail", """{"medicalId":"M1","medicalCommodityId":"MC1",
            "name":"王护士","title":6,"projects":[{"projectId":"P1","name":"上门换药","price":15000,"isProve":"0"}]}""")
        // Tomorrow's date (86 400 000 ms is one day) plus 09:00, so the slot lies in the future
        // whatever time the test runs.
        val slot = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(System.currentTimeMillis() + 86_400_000L)) + " 09:00"
        JobSteps.record(backend, "api/ca/homeCare/choiceTime", """{"date":"$slot","value":"0"}""")
        JobSteps.record(backend, "api/ca/homeCare/check", "true") // the server finds the slot still free
        val booking = openBooking()
        assertEquals(DoorCareAppointmentActivity::class.java.name, booking.component!!.className)

        val screen = Robolectric.buildActivity(DoorCareAppointmentActivity::class.java, booking).setup().get()
        val submit = screen.findViewById<TextView>(R.id.tv_submit)
        assertFalse(submit.isEnabled) // the empty form can't be sent
        val address = screen.findViewById<TextView>(R.id.tv_address)
        JobSteps.waitFor { address.text.isNotEmpty() }
        // The area ids are resolved through the area list loaded above, which is why it must be
        // there before the screen opens.
        assertEquals("广东省 深圳市南山区 科技园1号", address.text.toString())
        assertEquals("上门换药", screen.findViewById<TextView>(R.id.tv_projectName).text.toString())

        // The plus button raises the count from 1 to 2.
        JobSteps.press(screen.findViewById(R.id.iv_add))
        assertEquals("2", screen.findViewById<TextView>(R.id.tv_count).text.toString())
        // The price is in hundredths: 2 × 15000 = 30000, shown as ¥300.00.
        assertEquals("¥300.00", screen.findViewById<TextView>(R.id.tv_totalMoneys).text.toString())
        assertFalse(submit.isEnabled) // no time chosen yet

        JobSteps.press(screen.findViewById(R.id.cl_serviceTime))
        // Built from the intent the appointment screen started.
        val times = Robolectric.buildActivity(DoorCareTimeSelectActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        val slots = times.findViewById<RecyclerView>(R.id.rv_time)
        // The one slot recorded for choiceTime.
        assertTrue(JobSteps.waitFor { slots.adapter!!.itemCount == 1 })
        JobSteps.press(JobSteps.rows(slots).single())
        JobSteps.press(times.findViewById(R.id.tv_submit))
        // Submitting closes the time screen; the chosen slot then shows on the appointment screen
        // with no result handed back by the test.
        assertTrue(JobSteps.waitFor { times.isFinishing })
        assertEquals(slot, screen.findViewById<TextView>(R.id.tv_selectTime).text.toString())

        JobSteps.press(submit)
        // Waits without consuming, so the pay screen's intent is still there for the last check.
        JobSteps.waitFor { shadowOf(screen).peekNextStartedActivity() != null }
        // single() requires that the order was sent exactly once.
        val order = backend.kept("api/ca/homeCare/createOrder").single().asJsonObject
        assertEquals(2, order["number"].asInt)
        assertEquals("P1", order["projectId"].asString)
        // Seconds are added to the slot: "… 09:00" is sent as "… 09:00:00".
        assertEquals("$slot:00", order["appointmentTime"].asString)
        assertEquals("张三", order["showName"].asString)
        // The area id of the saved address.
        assertEquals("440305", order["patientAreaId"].asString)
        assertEquals(DoorCarePayActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun proofPictureChoiceIsRecreatedWithTheScreen() {
        // The same project, but with isProve "1", so the appointment screen offers a proof
        // picture.
        JobSteps.record(backend, "api/ca/merchandise/medicalHoneCare/getMedicalDetail", """{"medicalId":"M1","medicalCommodityId":"MC1",
            "name":"王护士","title":6,"projects":[{"projectId":"P1","name":"上门换药","price":15000,"isProve":"1"}]}""")
        val screen = Robolectric.buildActivity(DoorCareAppointmentActivity::class.java, openBooking()).setup()
        JobSteps.press(screen.get().findViewById(R.id.iv_zhengMing))
        screen.recreate() // a rotation while the choice of proof picture is open
        ShadowLooper.idleMainLooper()
        // After recreation the picture choice is found under the tag "CountDialog" and is still a
        // DoorCareSelectPicDialog.
        assertTrue(screen.get().supportFragmentManager.findFragmentByTag("CountDialog") is DoorCareSelectPicDialog)
    }
}

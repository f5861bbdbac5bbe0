/*
 * Tests the circle creation pages against a backend started before each test, with
 * URLConstant.BASE_URL pointed at it and the cached Retrofit cleared. The answer helper presses a
 * field and returns a result to whatever screen that press launched, so the title, introduction,
 * members and both pictures each arrive as activity results; tags arrive through an EventBus
 * TagEvent instead. The first test watches the apply button stay disabled until every part is
 * present, then reads the addGroup body the backend kept. The second loads one set meal and checks
 * its selection dialog survives recreation.
 */
package com.renbevan.tcjk.circle

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.google.gson.Gson
import com.example.photopicker.bean.ImageItem
import com.renbevan.provider.URLConstant
import com.renbevan.provider.data.healthy.response.CircleTagEntity
import com.renbevan.provider.data.healthy.response.MyFriendItem
import com.renbevan.provider.net.RetrofitFactory
import com.renbevan.provider.server.BackendStandIn
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.TagEvent
import com.renbevan.tcjk.ui.circle.activity.ApplyForCommonCircleActivity
import com.renbevan.tcjk.ui.circle.activity.ApplyForSpecialCircleActivity
import com.renbevan.tcjk.ui.circle.activity.ChatMessageActivity
import com.renbevan.tcjk.ui.circle.dialog.SetMealSelectDialog
import org.greenrobot.eventbus.EventBus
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
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Create a circle: apply stays disabled until every part is given; then the circle goes to the server and its group chat opens. */
@RunWith(RobolectricTestRunner::class)
class CreateCircleTest {
    private val backend = BackendStandIn()

    @Before
    fun startBackend() {
        // Started before the base URL is read, since baseUrl belongs to the running backend.
        backend.start()
        URLConstant.BASE_URL = backend.baseUrl
        // Cleared after BASE_URL is set, so whatever builds the next Retrofit reads the backend's
        // address.
        RetrofitFactory.retrofit = null
        // Granted up front so picking the avatar and cover does not stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    @After
    fun stopBackend() = backend.stop()

    /** Presses [view] and answers the screen it opens for a result with [code] and [data]. */
    private fun answer(page: Activity, view: Int, code: Int, data: Intent) {
        // nextStartedActivityForResult takes the launch this press made; receiveResult then hands
        // code and data back to the page as if that screen had finished, and the second idle lets
        // the page handle it.
        JobSteps.press(page.findViewById(view))
        ShadowLooper.idleMainLooper()
        val opened = shadowOf(page).nextStartedActivityForResult
        shadowOf(page).receiveResult(opened.intent, code, data)
        ShadowLooper.idleMainLooper()
    }

    /**
     * Writes three bytes to a file in filesDir and wraps its path in an ImageItem list under
     * extra_result_items, so the picked file really exists when the page uploads it.
     */
    private fun picked(name: String) = Intent().putExtra("extra_result_items", arrayListOf(ImageItem().apply {
        path = File(RuntimeEnvironment.getApplication().filesDir, name).apply { writeBytes(byteArrayOf(1, 2, 3)) }.path
    }))

    @Test
    fun circleIsCreatedOnceEveryPartIsGiven() {
        val page = Robolectric.buildActivity(ApplyForCommonCircleActivity::class.java).setup().get()
        val apply = page.findViewById<TextView>(R.id.btn_apply_for)
        assertFalse(apply.isEnabled)

        answer(page, R.id.ll_circle_title, Activity.RESULT_OK, Intent().putExtra("KEY_TITLE", "晨跑圈"))
        answer(page, R.id.card_introduction, Activity.RESULT_OK, Intent().putExtra("KEY_INTRODUCTION", "每天六点，湖边见"))
        val friend = Gson().fromJson("""{"imUserId":"friend0101ca","userName":"老李"}""", MyFriendItem::class.java)
        answer(page, R.id.card_add_member, Activity.RESULT_OK, Intent().putExtra("KEY_FINAL_SELECTED_FRIENDS", arrayListOf(friend)))
        // The tag arrives as an event, not a result; its label 运动 is what later appears in
        // groupLabel.
        EventBus.getDefault().post(TagEvent(arrayListOf(CircleTagEntity("7", "运动"))))
        page.findViewById<CheckBox>(R.id.read_checkbox).isChecked = true
        ShadowLooper.idleMainLooper()
        // Title, introduction, member, tag and the read checkbox are all set here, yet apply stays
        // disabled, so the pictures are required too.
        assertFalse(apply.isEnabled) // no avatar or cover yet
        // Both pictures are answered with result code 1004 rather than RESULT_OK, each with its
        // own file from picked.
        answer(page, R.id.iv_avatar, 1004, picked("avatar.png"))
        answer(page, R.id.iv_cover, 1004, picked("cover.jpg"))
        // The button only enables after the uploads finish, so this polls rather than asserting at
        // once.
        JobSteps.waitFor { apply.isEnabled } // both pictures uploaded
        assertTrue(apply.isEnabled)

        JobSteps.press(apply)
        // kept returns the bodies the backend stored for that path; the request goes out
        // asynchronously, so the test waits for the first one.
        JobSteps.waitFor { backend.kept("api/ca/im/group/addGroup").isNotEmpty() }
        val sent = backend.kept("api/ca/im/group/addGroup").single().asJsonObject
        assertEquals("晨跑圈", sent["groupName"].asString)
        assertEquals("每天六点，湖边见", sent["groupIntroduce"].asString)
        // groupLabel is a string holding a JSON array of tag names, not a JSON array itself: one
        // tag 运动 gives ["运动"].
        assertEquals("[\"运动\"]", sent["groupLabel"].asString)
        assertEquals("friend0101ca", sent["imUserIds"].asJsonArray.single().asString)
        assertEquals(1, sent["type"].asInt)
        // Ending in .png ties groupUrl to avatar.png, not cover.jpg.
        assertTrue(sent["groupUrl"].asString.endsWith(".png"))
        JobSteps.waitFor { page.isFinishing }
        assertEquals("创建圈子成功", ShadowToast.getTextOfLatestToast())
        val chat = shadowOf(page).nextStartedActivity
        assertEquals(ChatMessageActivity::class.java.name, chat.component!!.className)
        // The group chat is opened with chatType 2; the default of 0 makes a missing extra fail.
        assertEquals(2, chat.getIntExtra("chatType", 0))
    }

    @Test
    fun mealChoiceIsRecreatedWithThePage() {
        // Recorded before the page starts so its meal request finds one project with one price.
        JobSteps.record(backend, "api/ca/im/group/getSetMeal", """{"projects":[{"id":1,"time":3,"giftTime":1,"prices":[{"price":9900}]}]}""")
        val page = Robolectric.buildActivity(ApplyForSpecialCircleActivity::class.java).setup()
        val meals = page.get().findViewById<ViewGroup>(R.id.ll_set_meal)
        // a meal row can be added once the meals have loaded
        assertTrue(JobSteps.waitFor { JobSteps.press(page.get().findViewById(R.id.btn_add_set_meal)); meals.childCount == 1 })
        JobSteps.press(meals.getChildAt(0).findViewById(R.id.ll_set_meal_time))
        // The controller recreates the activity; the dialog is then looked up by its tag in the
        // new instance's manager.
        page.recreate() // a rotation while the meal wheels are open
        ShadowLooper.idleMainLooper()
        assertTrue(page.get().supportFragmentManager.findFragmentByTag("SetMealSelectDialog") is SetMealSelectDialog)
    }
}

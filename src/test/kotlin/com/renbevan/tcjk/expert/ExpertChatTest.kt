/*
 * Exercises the expert chat screens with the Hyphenate chat client signed in before each test and
 * signed out after it, so sent messages land in the SDK's local conversations, where the test
 * reads them back. Chat activities are started through their own start helpers from a plain
 * PermissionActivity host. Robolectric only records the started intent, so each test builds the
 * chat activity from that intent itself. Backend responses recorded through the sign-in rule
 * answer the order and group lookups the screens make.
 */
package com.renbevan.tcjk.expert

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMTextMessageBody
import com.renbevan.mvplibrary.ui.activity.PermissionActivity
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.expert.activity.ExpertChatActivity
import com.renbevan.tcjk.ui.expert.activity.ExpertGroupChatActivity
import com.renbevan.tcjk.ui.expert.activity.ExpertPageActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Experts, chat: a text sent to the doctor from an order goes into the doctor's conversation with the doctor's name on it;
 * an inquiry group's more button offers the expert's page, which opens for the chat's expert. */
@RunWith(RobolectricTestRunner::class)
class ExpertChatTest {
    @get:Rule
    val signedIn = JobSteps.SignedIn()

    @Before
    fun signInToChat() {
        // The chat account matches the app user id 1001 that also appears in the group's member
        // list; the callbacks ignore the result, so what counts is what the local conversation
        // holds afterwards.
        EMClient.getInstance().login("1001", "1001", object : EMCallBack {
            override fun onSuccess() {}
            override fun onError(code: Int, error: String?) {}
            override fun onProgress(progress: Int, status: String?) {}
        })
    }

    @After
    fun signOutOfChat() {
        listOf("7mc", "g7").forEach { EMClient.getInstance().chatManager().deleteConversation(it, true) } // the message page lists this user's conversations
        EMClient.getInstance().logout(false)
    }

    /**
     * Collects every view of the given class in the tree under v, v itself first and then each
     * child's subtree in child order; for example, a menu holding a layout that holds an EditText
     * and a Button gives [EditText] when asked for EditText. The input menu's parts are reached
     * this way, by type, instead of by id.
     */
    private fun <T : View> all(v: View, cls: Class<T>): List<T> =
        (if (cls.isInstance(v)) listOf(cls.cast(v)!!) else emptyList()) +
            (if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it), cls) } else emptyList())

    @Test
    fun textToTheDoctorCarriesTheDoctorsName() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // The doctor's latest order is still waiting for the doctor (201, a text consultation): the chat input stays open.
        JobSteps.record(signedIn.backend, "api/ca/inquiryOrder/latestOrder", """{"status":201,"type":1}""")
        val host = Robolectric.buildActivity(PermissionActivity::class.java).setup().get()
        // Arguments are the doctor's chat id, then a name and an avatar that the sent message must
        // carry as dname and durl; isFromOrder is passed as the string true.
        ExpertChatActivity.start(host, "7mc", 1, false, "王医生", "doctor.png", isFromOrder = "true")
        // Lets start() finish any posted work before its recorded intent is taken.
        ShadowLooper.idleMainLooper()
        // Builds the chat from the intent that start() recorded, since Robolectric does not launch
        // it.
        val chat = Robolectric.buildActivity(ExpertChatActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()

        val menu = chat.findViewById<View>(R.id.input_menu)
        // The first EditText under the input menu is the text field; the send button is picked by
        // its text 发送, and single() fails unless exactly one button has it.
        all(menu, EditText::class.java).first().setText("医生您好，我头痛三天了")
        JobSteps.press(all(menu, Button::class.java).single { it.text.toString() == "发送" })
        // Advances the main looper by a second so the send completes and the message is stored.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

        // Reads the doctor's conversation from the local store without creating it (the false
        // flag), so !! fails if sending never made one; the last message is the one just sent.
        val sent = EMClient.getInstance().chatManager().getConversation("7mc", EMConversation.EMConversationType.Chat, false)!!.allMessages.last()
        assertEquals("医生您好，我头痛三天了", (sent.body as EMTextMessageBody).message)
        // The empty default makes a missing attribute show up as a mismatch rather than as an
        // exception.
        assertEquals("王医生", sent.getStringAttribute("dname", ""))
        assertEquals("doctor.png", sent.getStringAttribute("durl", ""))
    }

    @Test
    fun inquiryGroupMoreOpensTheExpertPage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // Trace: the group is opened for doctor 7, and the merchandise record with medicalId 7
        // supplies id e1, which the expert page intent must carry.
        JobSteps.record(signedIn.backend, "api/ca/merchandise/medicalmerchandise/byMerchandiseId", """{"id":"e1","medicalId":"7","name":"李明"}""")
        JobSteps.record(signedIn.backend, "api/ca/inquiryOrder/latestOrder", """{"doctorId":"7","status":201,"type":1}""")
        // Three members with roles 1 to 3; the header title checked below is built from the role-1
        // member's name.
        JobSteps.record(signedIn.backend, "api/ca/users/asistant/group/member", """{"id":"g7","members":[{"id":7,"imId":"7mc","name":"李明","role":1},
            {"id":8,"imId":"8mc","name":"张助理","role":2},{"id":1001,"imId":"1001","name":"王先生","role":3}]}""")
        val host = Robolectric.buildActivity(PermissionActivity::class.java).setup().get()
        ExpertGroupChatActivity.start(host, "g7", "7")
        ShadowLooper.idleMainLooper()
        val chat = Robolectric.buildActivity(ExpertGroupChatActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // the three members' room is named, and the expert's latest order (read once the expert is found) shows
        assertTrue(JobSteps.waitFor { chat.findViewById<TextView>(R.id.header_title).text.toString() == "李明医生的诊室" &&
            chat.findViewById<TextView>(R.id.tv_orderStatus).text.toString() == "待接诊" })

        // The more button shows a dialog tagged pageHint, which holds the expert-page entry
        // pressed next.
        JobSteps.press(chat.findViewById(R.id.action_more))
        ShadowLooper.idleMainLooper()
        JobSteps.press(chat.supportFragmentManager.findFragmentByTag("pageHint")!!.requireView().findViewById(R.id.expert_page))
        // No wait is needed here because the press starts the page directly.
        val page = shadowOf(chat).nextStartedActivity
        assertEquals(ExpertPageActivity::class.java.name, page.component!!.className)
        assertEquals("e1", page.getStringExtra("medicalCommodityId"))
    }
}

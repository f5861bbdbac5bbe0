/*
 * Runs the group chat screen inside Robolectric against a local backend and the chat library's
 * client, with one test per behaviour. Each test logs in and seeds the group record and any
 * incoming message. It then opens the screen through openGroup, drives the input menu or the
 * message list, and checks both the client's stored conversation and the views. Views are found
 * with all, a recursive walk, because the input menu and the list build their children at run
 * time. Every opened screen is kept in opened, so teardown can destroy it before logging out.
 */
package com.renbevan.tcjk.circle

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.hyphenate.chat.EMVoiceMessageBody
import com.renbevan.provider.URLConstant
import com.renbevan.provider.net.RetrofitFactory
import com.renbevan.provider.server.BackendStandIn
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.circle.activity.ChatMessageActivity
import com.renbevan.tcjk.ui.circle.activity.CircleNoticeDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Circles and chat: a group chat through the messaging stand-in, typed text, a held-to-speak voice clip, the circle's notice and an @. */
@RunWith(RobolectricTestRunner::class)
class GroupChatTest {
    private val backend = BackendStandIn()

    @Before
    fun startBackend() {
        backend.start()
        // The base URL is pointed at this test's backend and the cached retrofit is cleared, so a
        // client built for an earlier address is not reused.
        URLConstant.BASE_URL = backend.baseUrl
        RetrofitFactory.retrofit = null
        // The callback ignores the outcome, and nothing waits for login before the test goes on.
        EMClient.getInstance().login("me0101", "secret", object : EMCallBack {
            override fun onSuccess() {}
            override fun onError(code: Int, error: String?) {}
            override fun onProgress(progress: Int, status: String?) {}
        })
    }

    @After
    fun stopBackend() {
        opened.forEach { it.destroy() } // its group listener is app-wide
        EMClient.getInstance().logout(false)
        backend.stop()
    }

    /**
     * Collects v and all its descendants of type cls, parent before children and children in index
     * order; callers use single() on the result, so two matching views fail the test.
     */
    private fun <T : View> all(v: View, cls: Class<T>): List<T> =
        (if (cls.isInstance(v)) listOf(cls.cast(v)!!) else emptyList()) +
            (if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it), cls) } else emptyList())

    /**
     * Chat type 2 is the value the message page puts in the intent for a circle's conversation.
     * Idling the main looper runs the work the screen posted while starting, and the controller is
     * kept so stopBackend can destroy it.
     */
    private fun openGroup(group: String): ChatMessageActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ChatMessageActivity.start(host, group, 2, false, "晨跑圈")
        val chat = Robolectric.buildActivity(ChatMessageActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        ShadowLooper.idleMainLooper()
        opened += chat
        return chat.get()
    }

    private val opened = mutableListOf<ActivityController<ChatMessageActivity>>()

    /** Records the circle 晨跑圈 with the member 小王 (20505ca) and saves a group message received from him. */
    private fun xiaoWangWrites(group: String, text: String, more: EMMessage.() -> Unit = {}) {
        JobSteps.record(backend, "api/ca/im/saveGroup", """{"groupIdIm":"$group","groupName":"晨跑圈",
            "memberList":[{"imUserId":"20505ca","userName":"小王","headImgUrl":"","role":0}]}""")
        EMClient.getInstance().chatManager().saveMessage(EMMessage.createReceiveMessage(EMMessage.Type.TXT).apply {
            chatType = EMMessage.ChatType.GroupChat
            from = "20505ca"
            to = group
            addBody(EMTextMessageBody(text))
            // more runs last inside apply, so it can add attributes or overwrite any field set
            // above before the message is saved.
            more()
        })
    }

    /**
     * false asks for the conversation without creating it, so !! fails the test when nothing was
     * stored for the group, and last() fails when the conversation is empty.
     */
    private fun lastOf(group: String): EMMessage =
        EMClient.getInstance().chatManager().getConversation(group, EMConversation.EMConversationType.GroupChat, false)!!.allMessages.last()

    @Test
    fun textSentInAGroupShowsThere() {
        val chat = openGroup("group0101")
        val menu = chat.findViewById<View>(R.id.input_menu)
        all(menu, EditText::class.java).single().setText("明早六点集合")
        JobSteps.press(all(menu, Button::class.java).single { it.text.toString() == "发送" })
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

        val last = lastOf("group0101")
        assertEquals(EMMessage.ChatType.GroupChat, last.chatType)
        assertEquals("明早六点集合", (last.body as EMTextMessageBody).message)
        val list = chat.findViewById<View>(R.id.message_list)
        // Measuring and laying out the list at a fixed phone size makes it build its row views, so
        // the walk below has rows to look through.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1600)
        assertTrue(all(list, TextView::class.java).any { it.text.toString() == "明早六点集合" })
    }

    @Test
    fun joinRowNamesTheMember() {
        // An empty text with the isNewInGroup attribute set to "1" is the message the list shows
        // as a join row.
        xiaoWangWrites("group0303", "") { setAttribute("isNewInGroup", "1") }
        val list = openGroup("group0303").findViewById<View>(R.id.message_list)
        assertTrue(JobSteps.waitFor {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // the list refreshes a moment after it opens
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1600)
            // The row quotes the member's name from the group record, not the sender id 20505ca.
            all(list, TextView::class.java).any { it.id == R.id.tv_joinCircle && it.text.toString() == "\"小王\" 已加入圈子" }
        })
    }

    @Test
    fun heldSpeakButtonSendsAVoiceClip() {
        val chat = openGroup("group0202")
        val menu = chat.findViewById<View>(R.id.input_menu)
        JobSteps.press(all(menu, Button::class.java).single { it.text.toString() == "语音" })
        val speak = all(menu, Button::class.java).single { it.text.toString() == "按住 说话" }
        assertEquals(View.VISIBLE, speak.visibility)

        // Both events carry the same down time, so the view treats them as one press and release.
        val down = SystemClock.uptimeMillis()
        speak.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        assertEquals(View.VISIBLE, chat.findViewById<View>(R.id.voice_recorder).visibility)
        Thread.sleep(1100) // a clip under one second is dropped
        speak.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10f, 10f, 0))
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

        val last = lastOf("group0202")
        assertEquals(EMMessage.Type.VOICE, last.type)
        assertEquals(EMMessage.ChatType.GroupChat, last.chatType)
        // The voice length is counted in whole seconds, so a hold of about 1.1 s gives 1.
        assertEquals(1, (last.body as EMVoiceMessageBody).length)
    }

    @Test
    fun newNoticeOpensOnEnteringTheChatNotAfterKnown() {
        JobSteps.record(backend, "api/ca/im/saveGroup", """{"groupIdIm":"group0404","groupName":"周末骑行圈","notice":"周六停跑一次"}""")
        val chat = openGroup("group0404")
        var started: Intent? = null
        // nextStartedActivity hands each intent out only once, so the first non-null one is kept
        // in started for the checks below.
        assertTrue(JobSteps.waitFor { started = shadowOf(chat).nextStartedActivity; started != null })
        assertEquals(CircleNoticeDetailActivity::class.java.name, started!!.component!!.className)
        val notice = Robolectric.buildActivity(CircleNoticeDetailActivity::class.java, started).setup().get()
        assertEquals("圈子公告", notice.findViewById<TextView>(R.id.header_title).text.toString())
        assertEquals("周六停跑一次", notice.findViewById<TextView>(R.id.tvContent).text.toString())
        JobSteps.press(notice.findViewById(R.id.tvKnown))
        assertTrue(notice.isFinishing)

        val again = openGroup("group0404")
        // Waiting for the group name in the header shows that the group record has loaded;
        // checking for no started screen before that would pass even if the notice were going to
        // open.
        assertTrue(JobSteps.waitFor { again.findViewById<TextView>(R.id.header_title).text.toString() == "周末骑行圈" })
        assertNull(shadowOf(again).nextStartedActivity)
    }

    @Test
    fun longPressOnAMemberPicturePutsTheAtInTheInput() {
        xiaoWangWrites("group0505", "早上好")
        val chat = openGroup("group0505")
        val list = chat.findViewById<View>(R.id.message_list)
        assertTrue(JobSteps.waitFor {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // the list refreshes a moment after it opens
            all(list, TextView::class.java).any { it.id == R.id.tv_name && it.text.toString() == "小王" }
        })
        val avatar = all(list, View::class.java).single { it.id == R.id.iv_userhead }
        // The avatar must be shown, sized and enabled, so the long press reaches a view a user
        // could actually press.
        assertTrue(avatar.isShown && avatar.width > 0 && avatar.height > 0 && avatar.isEnabled)
        avatar.performLongClick()
        ShadowLooper.idleMainLooper()
        // The mention is put in as @ plus the member's name and a trailing space.
        assertEquals("@小王 ", all(chat.findViewById(R.id.input_menu), EditText::class.java).single().text.toString())
    }
}

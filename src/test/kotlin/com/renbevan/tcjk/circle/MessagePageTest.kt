/*
 * Tests MessageFragment in MainActivity with conversations seeded into the EMClient chat store.
 * The signed-in rule supplies a backend, login runs as 1001 before each test, and logout deletes
 * each conversation the tests create, so the next test starts without them. received builds an
 * incoming text message and saves it, which gives it a conversation. JobSteps.record gives the
 * backend the group and user info the list uses to name its rows. The tests then press rows, check
 * that an empty group conversation is left out, and follow the circle tab's red dot through a
 * pause and resume against a fresh backend.
 */
package com.renbevan.tcjk.circle

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.renbevan.provider.server.BackendStandIn
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.circle.activity.ChatActivity
import com.renbevan.tcjk.ui.circle.activity.ChatMessageActivity
import com.renbevan.tcjk.ui.main.activity.MainActivity
import com.renbevan.tcjk.ui.main.fragment.MessageFragment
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

/** Circles and chat, the message page: a user's conversation reads the user's name; the system notices' conversation opens the notices screen, a circle's opens its group chat; the circle tab's red dot goes once no notice is unread. */
@RunWith(RobolectricTestRunner::class)
class MessagePageTest {
    @get:Rule
    val signedIn = JobSteps.SignedIn()

    /**
     * The callbacks are empty, so a failed login is not reported here; only the later assertions
     * would show it.
     */
    @Before
    fun login() = EMClient.getInstance().login("1001", "1001", object : EMCallBack {
        override fun onSuccess() {}
        override fun onError(code: Int, error: String?) {}
        override fun onProgress(progress: Int, status: String?) {}
    })

    @After
    fun logout() {
        // Passing true removes the saved messages as well as the conversation, so one test's
        // messages do not reach the next.
        listOf("12345678", "group0303", "1002ca", "group0404").forEach { EMClient.getInstance().chatManager().deleteConversation(it, true) }
        EMClient.getInstance().logout(false)
    }

    private fun received(from: String, to: String, type: EMMessage.ChatType, text: String) =
        EMMessage.createReceiveMessage(EMMessage.Type.TXT).apply {
            // For a group message to is the group id, which is the id the message page's row is
            // later found by.
            this.from = from
            this.to = to
            chatType = type
            addBody(EMTextMessageBody(text))
            EMClient.getInstance().chatManager().saveMessage(this)
        }

    @Test
    fun eachConversationOpensItsOwnScreen() {
        // The backend answers the group and user lookups with display names; 12345678 gets no
        // record, so its row is found by the id itself.
        JobSteps.record(signedIn.backend, "api/ca/im/saveGroup", """{"groupIdIm":"group0303","groupName":"晨跑圈"}""")
        JobSteps.record(signedIn.backend, "api/ca/im/getUserInfo", """{"imUserId":"1002ca","userId":"1002","userName":"陈晓"}""")
        received("12345678", "1001", EMMessage.ChatType.Chat, "您的处方已开好")
        received("1002ca", "1001", EMMessage.ChatType.Chat, "周末一起爬山")
        received("1002ca", "group0303", EMMessage.ChatType.GroupChat, "明早六点集合")
        val app = RuntimeEnvironment.getApplication()
        val messages = Intent(app, MainActivity::class.java).putExtra("ROUTE_TARGET", "ROUTE_TARGET_CHAT_LIST") // as a chat notification opens it
        val main = Robolectric.buildActivity(MainActivity::class.java, messages).setup().get()
        val page = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<MessageFragment>().single().requireView()
        val list = page.findViewById<RecyclerView>(R.id.rv_conversation)
        // Searches the rows again on each call, since names change as lookups return.
        val row = { name: String -> JobSteps.rows(list).firstOrNull { it.findViewById<TextView>(R.id.tv_name).text.toString() == name } }
        assertTrue(JobSteps.waitFor { row("晨跑圈") != null })
        assertTrue(JobSteps.waitFor { row("陈晓") != null })

        // The conversation named by its bare id opens ChatActivity, not the group chat screen.
        JobSteps.press(row("12345678")!!)
        val notices = shadowOf(main).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, notices.component!!.className)
        assertEquals("12345678", notices.getStringExtra("toChatImUserId"))

        JobSteps.press(row("晨跑圈")!!)
        val group = shadowOf(main).nextStartedActivity
        assertEquals(ChatMessageActivity::class.java.name, group.component!!.className)
        assertEquals("group0303", group.getStringExtra("toChatImUserId"))
        // chatType 2 marks the group chat; the default of 0 makes a missing extra fail.
        assertEquals(2, group.getIntExtra("chatType", 0))
    }

    @Test
    fun aChatLeftEmptyIsNotListed() {
        JobSteps.record(signedIn.backend, "api/ca/im/getUserInfo", """{"imUserId":"1002ca","userId":"1002","userName":"陈晓"}""")
        received("1002ca", "1001", EMMessage.ChatType.Chat, "周末一起爬山")
        // as a circle's chat opens its conversation, left with nothing sent
        EMClient.getInstance().chatManager().getConversation("group0404", EMConversation.EMConversationType.GroupChat, true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Pressing the circle tab reaches the same MessageFragment that the route extra opens in
        // the other tests.
        JobSteps.press(main.findViewById(R.id.ll_main_circle))
        val page = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<MessageFragment>().single().requireView()
        val list = page.findViewById<RecyclerView>(R.id.rv_conversation)
        val names = { JobSteps.rows(list).map { it.findViewById<TextView>(R.id.tv_name).text.toString() } }
        // Waiting for the named row first and then comparing the whole list shows that group0404,
        // which holds no message, got no row.
        JobSteps.waitFor { "陈晓" in names() }
        assertEquals(listOf("陈晓"), names())
    }

    @Test
    fun theRedDotGoesOnceNoNoticeIsUnread() {
        // unHandleCount 1 is the single unread notice that should make the dot appear.
        JobSteps.record(signedIn.backend, "api/ca/ims/jpush/message/queryOutlineMessage",
            """{"type":1,"title":"体检报告已出","content":"请查看","headUrl":"","show":1,"createTime":"2024-05-01 08:00:00","unHandleCount":1}""")
        val app = RuntimeEnvironment.getApplication()
        val messages = Intent(app, MainActivity::class.java).putExtra("ROUTE_TARGET", "ROUTE_TARGET_CHAT_LIST")
        val main = Robolectric.buildActivity(MainActivity::class.java, messages).setup()
        val dot = main.get().findViewById<View>(R.id.circle_red_dot)
        assertTrue(JobSteps.waitFor { dot.visibility == View.VISIBLE })

        // Stopping the first backend and pointing JobSteps at a fresh one with nothing recorded
        // means the next notice query gets no unread notice back.
        signedIn.backend.stop() // the notice read elsewhere: the server now has none unread
        val again = BackendStandIn().start()
        JobSteps.pointAt(again)
        // Pausing and resuming the same controller makes the page query again, and the dot should
        // then hide.
        main.pause().resume() // back on the message page
        assertTrue(JobSteps.waitFor { dot.visibility == View.GONE })
        again.stop()
    }
}

/*
 * Seeds the chat SDK's local store with received messages from one system account, opens
 * ChatActivity on that conversation, and reads the rendered rows. Each message carries type, title
 * and url attributes. For type 1 the row shows its own label instead of the title, while for type
 * 999 it shows the title attribute. Login runs before each test, and the after-hook deletes the
 * conversation and logs out so seeded messages do not carry into the next test.
 */
package com.renbevan.tcjk.circle

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMImageMessageBody
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.circle.activity.ChatActivity
import com.renbevan.tcjk.ui.prescription.activity.MyPrescriptionsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** Circles and chat: the system notices of a chat show their label and text (a picture notice as a picture), and a notice's bubble opens its screen. */
@RunWith(RobolectricTestRunner::class)
class ChatSystemMessageTest {
    /**
     * The conversation id shared by every seeded message and by the chat that is opened. It is
     * also the conversation deleted after each test.
     */
    private val system = "12345678"

    @Before
    fun login() {
        // All three callbacks are empty, so the test neither waits for the login result nor checks
        // it.
        EMClient.getInstance().login("me0101", "secret", object : EMCallBack {
            override fun onSuccess() {}
            override fun onError(code: Int, error: String?) {}
            override fun onProgress(progress: Int, status: String?) {}
        })
    }

    @After
    fun logout() {
        // Passing true deletes the stored messages along with the conversation, so notices saved
        // by one test do not show up in another.
        EMClient.getInstance().chatManager().deleteConversation(system, true)
        EMClient.getInstance().logout(false)
    }

    /**
     * Creates a received text message from the system account, tags it with the given type and the
     * title "notice <type>", and saves it locally. The order of the calls here is the order the
     * rows are asserted in below.
     */
    private fun notice(type: Int, text: String) = EMMessage.createReceiveMessage(EMMessage.Type.TXT).apply {
        from = system
        to = "me0101"
        addBody(EMTextMessageBody(text))
        setAttribute("type", type)
        setAttribute("title", "notice $type")
        setAttribute("url", "")
        EMClient.getInstance().chatManager().saveMessage(this)
    }

    @Test
    fun systemNoticesShowAndOpenTheirScreen() {
        notice(1, "Your first prescription is ready")
        notice(999, "The app was updated")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ChatActivity.start(host, system, 1)
        val chat = Robolectric.buildActivity(ChatActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val list = chat.findViewById<RecyclerView>(R.id.recyclerview)
        // Exact specs of 1080 by 1600 give the RecyclerView a size, so layout binds the visible
        // rows and getChildAt can return them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1600)
        ShadowLooper.idleMainLooper()

        // Child 0 is the first notice saved, the one with type 1. Child 1 is the type-999 notice.
        val first = list.getChildAt(0)
        assertEquals("首配药单", first.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("Your first prescription is ready", first.findViewById<TextView>(R.id.tv_chatcontent).text.toString())
        val second = list.getChildAt(1)
        assertEquals("notice 999", second.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("The app was updated", second.findViewById<TextView>(R.id.tv_chatcontent).text.toString())

        // Pressing the bubble of the type-1 notice must start the prescriptions screen on tab
        // position 1. The value -1 is only the fallback if the extra is missing.
        JobSteps.press(first.findViewById(R.id.bubble))
        val opened = shadowOf(chat).nextStartedActivity
        assertEquals(MyPrescriptionsActivity::class.java.name, opened.component!!.className)
        assertEquals(1, opened.getIntExtra("tabPosition", -1))
    }

    @Test
    fun pictureNoticeShowsAsAPicture() {
        EMMessage.createReceiveMessage(EMMessage.Type.IMAGE).apply {
            from = system
            to = "me0101"
            // The image body is given a path under filesDir, and the row is expected to show a
            // text placeholder for it.
            addBody(EMImageMessageBody(File(RuntimeEnvironment.getApplication().filesDir, "notice.png")))
            setAttribute("type", 999)
            setAttribute("title", "notice 999")
            setAttribute("url", "")
            EMClient.getInstance().chatManager().saveMessage(this)
        }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ChatActivity.start(host, system, 1)
        val chat = Robolectric.buildActivity(ChatActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // single() fails unless exactly one row is shown, which confirms that only this image
        // notice is in the conversation.
        val row = JobSteps.rows(chat.findViewById(R.id.recyclerview)).single()
        assertEquals("notice 999", row.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("[图片]", row.findViewById<TextView>(R.id.tv_chatcontent).text.toString())
    }
}

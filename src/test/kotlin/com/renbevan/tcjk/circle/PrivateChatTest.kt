/*
 * Drives ChatMessageActivity for a private chat with friend0101. Before each test a backend is
 * started, URLConstant.BASE_URL is pointed at it, the cached Retrofit is cleared and EMClient logs
 * in. Each test opens the chat by calling ChatMessageActivity.start from a bare host activity and
 * building the chat from the intent the host recorded. all walks a view tree, so the input menu's
 * buttons are found by their text. One test sends typed text and checks both the conversation
 * store and the laid-out message list; the other picks a document through 文件 and checks that a
 * file message carrying its bytes is sent.
 */
package com.renbevan.tcjk.circle

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMNormalFileMessageBody
import com.hyphenate.chat.EMTextMessageBody
import com.renbevan.provider.URLConstant
import com.renbevan.provider.net.RetrofitFactory
import com.renbevan.provider.server.BackendStandIn
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.circle.activity.ChatMessageActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.ByteArrayInputStream
import java.io.File
import java.util.concurrent.TimeUnit

/** Circles and chat: a text typed in a private chat and sent shows in the chat and in its conversation; a document picked with 文件 is sent as a file. */
@RunWith(RobolectricTestRunner::class)
class PrivateChatTest {
    private val backend = BackendStandIn()

    @Before
    fun startBackend() {
        backend.start()
        URLConstant.BASE_URL = backend.baseUrl
        RetrofitFactory.retrofit = null
        EMClient.getInstance().login("me0101", "secret", object : EMCallBack {
            override fun onSuccess() {}
            override fun onError(code: Int, error: String?) {}
            override fun onProgress(progress: Int, status: String?) {}
        })
    }

    @After
    fun stopBackend() {
        // Tear-down runs in the reverse order of setup: logout first, then the backend stops.
        EMClient.getInstance().logout(false)
        backend.stop()
    }

    /**
     * Depth first, the view itself before its descendants; a ViewGroup that matches is still
     * searched inside, so nested matches are returned too.
     */
    private fun <T : View> all(v: View, cls: Class<T>): List<T> =
        (if (cls.isInstance(v)) listOf(cls.cast(v)!!) else emptyList()) +
            (if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it), cls) } else emptyList())

    @Test
    fun sendTextInPrivateChat() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The arguments give the peer id, chat type 1 (group chats elsewhere use 2), false, and
        // the title later read from header_title.
        ChatMessageActivity.start(host, "friend0101", 1, false, "Friend")
        // start only records the launch on the host; building from nextStartedActivity creates the
        // chat itself.
        val chat = Robolectric.buildActivity(ChatMessageActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()
        assertEquals("Friend", chat.findViewById<TextView>(R.id.header_title).text.toString())

        val menu = chat.findViewById<View>(R.id.input_menu)
        // single fails if the menu has no 发送 button or more than one.
        val send = all(menu, Button::class.java).single { it.text.toString() == "发送" }
        assertEquals(View.GONE, send.visibility) // nothing typed: no send button
        all(menu, EditText::class.java).single().setText("see you at nine")
        // Setting the text alone shows the button, with no looper idle in between.
        assertEquals(View.VISIBLE, send.visibility)
        JobSteps.press(send)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // the list refreshes 100 ms after a send

        // false means no conversation is created here, so !! fails the test if sending made none.
        val conversation = EMClient.getInstance().chatManager()
            .getConversation("friend0101", EMConversation.EMConversationType.Chat, false)
        val last = conversation!!.allMessages.last()
        assertEquals("see you at nine", (last.body as EMTextMessageBody).message)
        assertEquals(EMMessage.Status.SUCCESS, last.status())
        val list = chat.findViewById<View>(R.id.message_list)
        // The list is measured and laid out at 1080 by 1600 so its rows are bound before their
        // text is searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1600)
        assertTrue(all(list, TextView::class.java).any { it.text.toString() == "see you at nine" })
    }

    @Test
    fun documentPickedWithFileIsSentAsAFile() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val document = Uri.parse("content://com.android.providers.downloads.documents/document/42")
        // The shadow resolver returns these bytes for the URI, so the page reads this text as the
        // picked document.
        shadowOf(app.contentResolver).registerInputStream(document, ByteArrayInputStream("blood pressure 120/80".toByteArray()))
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ChatMessageActivity.start(host, "friend0101", 1, false, "Friend")
        val chat = Robolectric.buildActivity(ChatMessageActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()

        val menu = chat.findViewById<View>(R.id.input_menu)
        // The + button opens the extension menu; isShown then picks the one RecyclerView that is
        // showing.
        JobSteps.press(all(menu, Button::class.java).single { it.text.toString() == "+" })
        val items = JobSteps.rows(all(menu, RecyclerView::class.java).single { it.isShown })
        JobSteps.press(items.single { all(it, TextView::class.java).any { t -> t.text.toString() == "文件" } })
        ShadowLooper.idleMainLooper()
        // The picker launched by 文件 is answered with the document URI as data.
        shadowOf(chat).receiveResult(shadowOf(chat).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(document))
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

        val last = EMClient.getInstance().chatManager()
            .getConversation("friend0101", EMConversation.EMConversationType.Chat, false)!!.allMessages.last()
        assertEquals(EMMessage.Type.FILE, last.type)
        // Reading text from localUrl and comparing it with the registered stream shows the bytes
        // were written to a file, not just the URI kept.
        val sent = File((last.body as EMNormalFileMessageBody).localUrl)
        assertTrue("$sent does not exist", sent.exists())
        assertEquals("blood pressure 120/80", sent.readText())
        assertEquals(EMMessage.Status.SUCCESS, last.status())
    }
}

/*
 * Opens a live room as an audience member and sends a comment. Instead of a rule, each test starts
 * its own BackendStandIn, points URLConstant at it, clears the cached Retrofit and signs into the
 * EMClient chat SDK. The After method signs out and then stops the backend. The room's details
 * come from a recorded applicationLive reply. The comment is checked three ways: the input clears,
 * the chat conversation holds it, and the room's message list shows it.
 */
package com.renbevan.tcjk.live

import android.app.Activity
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMTextMessageBody
import com.renbevan.provider.URLConstant
import com.renbevan.provider.net.RetrofitFactory
import com.renbevan.provider.server.BackendStandIn
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.ui.liveStreaming.activities.LiveAudienceActivity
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

/** Watching a live stream: the room shows the stream's title and anchor, and a comment typed there goes into the room's chat. */
@RunWith(RobolectricTestRunner::class)
class LiveAudienceTest {
    private val backend = BackendStandIn()

    @Before
    fun startBackend() {
        backend.start()
        URLConstant.BASE_URL = backend.baseUrl
        // Clearing the cached instance makes the next request build a Retrofit with the new
        // BASE_URL rather than reuse one built earlier.
        RetrofitFactory.retrofit = null
        // The callbacks are empty, so the login's outcome is not checked here; only the later
        // message checks depend on it.
        EMClient.getInstance().login("me0101", "secret", object : EMCallBack {
            override fun onSuccess() {}
            override fun onError(code: Int, error: String?) {}
            override fun onProgress(progress: Int, status: String?) {}
        })
    }

    @After
    fun stopBackend() {
        EMClient.getInstance().logout(false)
        backend.stop()
    }

    @Test
    fun watchAndComment() {
        JobSteps.record(backend, "api/ca/live/applicationLive", """{"liveId":7,"liveRoomId":70,"title":"高血压的日常管理","username":"李医生"}""")
        (RuntimeEnvironment.getApplication() as HealthApplication).mUserInfoRes.id = "42"
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        LiveAudienceActivity.show(host, 7L)
        val room = Robolectric.buildActivity(LiveAudienceActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // The wait's result is not asserted; if the fragment never gets a view, the !! and
        // requireView below fail instead.
        JobSteps.waitFor { room.supportFragmentManager.findFragmentByTag("live_audience")?.view != null }
        val stage = room.supportFragmentManager.findFragmentByTag("live_audience")!!.requireView()
        assertEquals("高血压的日常管理", stage.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("李医生", stage.findViewById<TextView>(R.id.tv_nickname).text.toString())

        val comment = stage.findViewById<EditText>(R.id.myEdit)
        comment.setText("老师好")
        // Sending is triggered the way the keyboard's send action would trigger it, not by a
        // button press.
        comment.onEditorAction(EditorInfo.IME_ACTION_SEND)
        ShadowLooper.idleMainLooper()
        assertEquals("", comment.text.toString())
        val chat = EMClient.getInstance().chatManager().getConversation("0", EMConversation.EMConversationType.ChatRoom, false)
        assertEquals("老师好", (chat!!.allMessages.last().body as EMTextMessageBody).message)
        // the comment shows in the room's chat list, a row laid out with a size
        val list = stage.findViewById<RecyclerView>(R.id.message_list)
        // A row counts only if it is shown and has a laid-out width and height, so a row that is
        // bound but hidden or unmeasured does not pass.
        assertTrue("the sent comment is not shown", JobSteps.waitFor {
            (0 until list.childCount).map { list.getChildAt(it) }.any { row ->
                row.isShown && row.width > 0 && row.height > 0 && row.findViewById<TextView>(R.id.tv_message).text.contains("老师好")
            }
        })
    }
}

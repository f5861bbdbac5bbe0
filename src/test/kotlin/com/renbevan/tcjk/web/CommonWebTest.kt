/*
 * Opens CommonWebActivity through startWebActivity from a plain host, then checks the title view
 * and the address the WebView last loaded, as Robolectric's WebView shadow reports it. open builds
 * a new host and page on each call, so two pages in one test share no activity. The token test
 * sets URLConstant.BASE_CONTENT_URL first because it expects getInfor to answer only pages under
 * that base.
 */
package com.renbevan.tcjk.web

import android.app.Activity
import android.webkit.WebView
import android.widget.TextView
import com.renbevan.provider.URLConstant
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.web.CommonWebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Web pages: the page opened by startWebActivity shows its title and loads its address with the app's version and type. */
@RunWith(RobolectricTestRunner::class)
class CommonWebTest {

    /**
     * Starts the page as the app would, then builds the activity from the started intent, so the
     * extras come only from startWebActivity.
     */
    private fun open(title: String, url: String): CommonWebActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        CommonWebActivity.startWebActivity(host, 7, title, url)
        return Robolectric.buildActivity(CommonWebActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    @Test
    fun opensPageWithTitle() {
        val page = open("健康百科", "http://127.0.0.1/wiki?id=3")
        assertEquals("健康百科", page.findViewById<TextView>(R.id.tv_title).text.toString())
        // The query is added with & after the page's own id=3, and with ? for the lottery address
        // below, which has no query.
        assertEquals("http://127.0.0.1/wiki?id=3&version=&type=android", shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl)

        // the lottery page is shown under the assistant's name
        val lottery = open("抽奖活动", "http://127.0.0.1/lottery")
        assertEquals("健行助手", lottery.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("http://127.0.0.1/lottery?version=&type=android", shadowOf(lottery.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun handsTokenOnlyToOwnContentPages() {
        URLConstant.BASE_CONTENT_URL = "http://127.0.0.1:8088"
        val own = open("活动", "http://127.0.0.1:8088/activities")
        own.getInfor()
        ShadowLooper.idleMainLooper()
        // The answer goes into the page as a javascript: load, so lastLoadedUrl shows it.
        assertTrue(shadowOf(own.findViewById<WebView>(R.id.webView)).lastLoadedUrl.startsWith("javascript:\$Hybrid.appGoBack('{\"type\":\"getInfor\""))

        // a page of another address gets no answer with the token
        val other = open("外链", "http://example.org/page")
        other.getInfor()
        ShadowLooper.idleMainLooper()
        // The last load is still the page itself, so no answer was loaded into it.
        assertEquals("http://example.org/page?version=&type=android", shadowOf(other.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }
}

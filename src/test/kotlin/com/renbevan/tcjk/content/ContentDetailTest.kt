/*
 * Opens the content detail screen for post c9 through its start helper. It checks the web view's
 * last loaded address and the backend's kept requests to confirm that the picture page loaded and
 * a read was reported. It then calls the screen's label callback directly and inspects the intent
 * that callback starts.
 */
package com.renbevan.tcjk.content

import android.app.Activity
import android.webkit.WebView
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.content.activity.ContentDetailActivity
import com.renbevan.tcjk.ui.label.activity.LabelResultActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Content detail: the picture post's page loads and its reading is recorded; a label tapped in it opens that label's page on its posts. */
@RunWith(RobolectricTestRunner::class)
class ContentDetailTest {
    @get:Rule
    val served = JobSteps.Served()
    private val backend get() = served.backend

    @Test
    fun detailRecordsTheReadingAndOpensALabel() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // With type 1 the page loaded is the imgDetail one, as the check below shows.
        ContentDetailActivity.start(host, "c9", 1)
        val detail = Robolectric.buildActivity(ContentDetailActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val page = shadowOf(detail.findViewById<WebView>(R.id.webView)).lastLoadedUrl
        // The URL is passed as the assertion message, so a failure prints the address that was
        // loaded.
        assertTrue(page, page.startsWith("${backend.contentUrl}/imgDetail?type=android"))
        // The read is sent after setup returns, so the test waits before single() reads it.
        JobSteps.waitFor { backend.kept("api/ca/content/contentOperate").isNotEmpty() }
        val read = backend.kept("api/ca/content/contentOperate").single().asJsonObject
        assertEquals("c9", read["contentId"].asString)
        assertEquals(1, read["operateType"].asInt)

        detail.labelClick("跑步") // as the page calls it
        val label = shadowOf(detail).nextStartedActivity
        assertEquals(LabelResultActivity::class.java.name, label.component!!.className)
        assertEquals("跑步", label.getStringExtra("KEY_LABEL"))
        // The default of 0 keeps a missing tab extra from passing.
        assertEquals(1, label.getIntExtra("KEY_TAB", 0))
    }
}

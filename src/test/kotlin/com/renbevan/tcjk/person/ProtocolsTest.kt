/*
 * Drives the legal page through both agreement links, then opens the user agreement screen from
 * the intent the page fired. The Served rule supplies the resource address that screen loads. The
 * last check fetches that address over HTTP, so the served page itself must exist, not just the
 * URL string.
 */
package com.renbevan.tcjk.person

import com.renbevan.tcjk.JobSteps
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.privacy.PrivacyProtocolActivity
import com.renbevan.tcjk.ui.privacy.UserProtocolActivity
import com.renbevan.tcjk.ui.setting.activity.ServiceAgreeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URL

/** Person, protocols: the legal page opens the user agreement and the privacy policy, each loading its page from the resource address. */
@RunWith(RobolectricTestRunner::class)
class ProtocolsTest {

    @get:Rule
    val served = JobSteps.Served()

    @Test
    fun legalPageOpensAgreements() {
        val legal = Robolectric.buildActivity(ServiceAgreeActivity::class.java).setup().get()
        JobSteps.press(legal.findViewById<View>(R.id.tv_privacy_protocol))
        // nextStartedActivity removes the intent it returns, so the next call sees only the
        // user-agreement intent started by the second press.
        assertEquals(PrivacyProtocolActivity::class.java.name, shadowOf(legal).nextStartedActivity.component!!.className)
        JobSteps.press(legal.findViewById<View>(R.id.tv_user_protocol))
        val opened = shadowOf(legal).nextStartedActivity
        assertEquals(UserProtocolActivity::class.java.name, opened.component!!.className)

        // Built from the captured intent so the screen gets whatever extras the legal page put on
        // it.
        val page = Robolectric.buildActivity(UserProtocolActivity::class.java, opened).setup().get()
        assertEquals("用户协议", page.findViewById<TextView>(R.id.header_title).text.toString())
        val loaded = shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl
        assertEquals(served.resources.url + "/agreement/user_agreement.html", loaded)
        assertTrue("the page it loads shows the agreement", URL(loaded).readText().contains("<h3>用户协议</h3>"))
    }
}

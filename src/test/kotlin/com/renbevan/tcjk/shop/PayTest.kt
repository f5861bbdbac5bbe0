/*
 * Pays a market order by Alipay from PayActivity. Before the screen opens, the phone-state
 * permission is granted and the package manager is told an app answers the alipays intent. The
 * payOrder answer is recorded as a JSON string holding the signed order. The test expects a
 * failure toast, an order request that names the order and channel 1, and the screen left open.
 */
package com.renbevan.tcjk.shop

import android.Manifest
import android.app.Application
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import com.renbevan.tcjk.JobSteps
import org.robolectric.RuntimeEnvironment
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.market.activity.PayActivity
import com.renbevan.tcjk.ui.market.bean.PayBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Payment of a market order by Alipay: the order goes to the server, and the stand-ins leave it unpaid. */
@RunWith(RobolectricTestRunner::class)
class PayTest {
    @get:Rule
    val served = JobSteps.Served()
    private val backend get() = served.backend

    @Test
    fun anAlipayPaymentAnswersUnpaid() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val alipay = Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp"))
        shadowOf(app.packageManager).addResolveInfoForIntent(alipay, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.eg.android.AlipayGphone"; name = "AlipayStart" }
        })
        JobSteps.record(backend, "api/ca/activitySell/payOrder", "\"app_id=1&biz_content=A100\"") // the signed order the server hands to Alipay
        // The order time is formatted from the current moment, so PayBean receives a fresh order.
        val now = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
        PayActivity.start(app, PayBean("A100", 1990, now), 1)
        // start was given the application, so the intent is taken from the application's queue and
        // then used to build the screen.
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(PayActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()

        JobSteps.press(activity.findViewById<View>(R.id.layout_ali))
        JobSteps.press(activity.findViewById<View>(R.id.tvSurePay))
        assertTrue(JobSteps.waitFor { ShadowToast.showedToast("支付失败") })

        // last() rather than single(), so only the final payOrder request is checked.
        val sent = backend.kept("api/ca/activitySell/payOrder").last().asJsonObject
        assertEquals("A100", sent["orderNum"].asString)
        assertEquals(1, sent["channel"].asInt)
        assertFalse(activity.isFinishing)
    }
}

/*
 * Walks from the recycling page to its details, then to the points exchange and its history,
 * against a local backend that holds no recycling data. Setup stores a token and a user record so
 * the screens act signed in. The user record's id is the value later expected as the exchange
 * account. Each page loads its points on its own, so each is waited on before its value is read.
 */
package com.renbevan.tcjk.content

import android.widget.TextView
import com.renbevan.basemodule.basedata.PeopleInfoEntity
import com.renbevan.basemodule.basedata.TokenHelper
import com.renbevan.basemodule.basedata.UserInfoHelper
import com.renbevan.provider.URLConstant
import com.renbevan.provider.net.RetrofitFactory
import com.renbevan.provider.server.BackendStandIn
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.community.activity.CreditsExchangeActivity
import com.renbevan.tcjk.ui.community.activity.CreditsExchangeHistoryActivity
import com.renbevan.tcjk.ui.environmental.activity.EnvironmentDetailsActivity
import com.renbevan.tcjk.ui.environmental.activity.EnvironmentProtectionActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Environment and community pages: the recycling page shows the family's points and leads to the details and to the points exchange, whose history is the user's. */
@RunWith(RobolectricTestRunner::class)
class EnvironmentCommunityTest {
    private val backend = BackendStandIn()

    @Before
    fun signedIn() {
        backend.start()
        URLConstant.BASE_URL = backend.baseUrl
        // The cached retrofit is cleared after the base URL changes, so the next client is built
        // for this backend.
        RetrofitFactory.retrofit = null
        val app = RuntimeEnvironment.getApplication()
        TokenHelper.updateAuthorization(app, "token-13800138000")
        // The three ids differ, so the last check shows that the history gets the record id 21,
        // not the user id 1001 or the family id 31.
        UserInfoHelper.updateUserInfo(PeopleInfoEntity().apply { id = "21"; userId = "1001"; familyId = "31" }, app)
    }

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun recyclingPointsLeadToTheExchange() {
        val environment = Robolectric.buildActivity(EnvironmentProtectionActivity::class.java).setup().get()
        val points = environment.findViewById<TextView>(R.id.tv_recyclePoints)
        // The points text stays empty until the load returns; waiting for any text first avoids
        // reading it too early.
        JobSteps.waitFor { points.text.isNotEmpty() }
        assertEquals("0", points.text.toString()) // the server knows no recycling for this family
        JobSteps.press(environment.findViewById(R.id.mSetting))
        assertEquals(EnvironmentDetailsActivity::class.java.name, shadowOf(environment).nextStartedActivity.component!!.className)

        JobSteps.press(environment.findViewById(R.id.ll_exchange))
        val exchange = Robolectric.buildActivity(CreditsExchangeActivity::class.java, shadowOf(environment).nextStartedActivity).setup().get()
        assertEquals("积分兑换", exchange.findViewById<TextView>(R.id.header_title).text.toString())
        JobSteps.waitFor { exchange.findViewById<TextView>(R.id.tv_points).text.isNotEmpty() }
        assertEquals("0", exchange.findViewById<TextView>(R.id.tv_points).text.toString())
        // The header's right title opens the history.
        JobSteps.press(exchange.findViewById(R.id.right_title))
        val history = shadowOf(exchange).nextStartedActivity
        assertEquals(CreditsExchangeHistoryActivity::class.java.name, history.component!!.className)
        assertEquals("21", history.getStringExtra("exchangeAccount"))
    }
}

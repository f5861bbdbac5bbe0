/*
 * Drives the app's connectivity handling under Robolectric by opening the live audience screen,
 * rewriting the shadow ConnectivityManager's network info for each connection type, and
 * broadcasting CONNECTIVITY_ACTION so the app re-reads the state. The two steps must run in this
 * order. The second step only turns mobile data off, and it relies on the first step having left
 * Wi-Fi down and mobile up. Each step then polls first for the dialog and then for the toast.
 */
package com.renbevan.tcjk.background

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.ui.liveStreaming.activities.LiveAudienceActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast

/** Background: a connectivity change reaches the app: a viewer left on mobile data is warned; losing all networks is told. */
@RunWith(RobolectricTestRunner::class)
class NetworkStateTest {

    /**
     * Builds a shadow NetworkInfo of the given type that is either connected or disconnected. Both
     * branches pass subtype 0 and isAvailable true, so only the detailed state and state differ.
     */
    private fun network(type: Int, connected: Boolean): NetworkInfo =
        if (connected) ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED)
        else ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED)

    @Test
    fun connectivityChangeReachesTheApp() {
        val app = RuntimeEnvironment.getApplication()
        val connectivity = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // setup() runs the activity through create, start and resume, so anything it registers
        // while shown is in place before the broadcasts are sent.
        val live = Robolectric.buildActivity(LiveAudienceActivity::class.java).setup().get()

        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, false))
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, true))
        // The broadcast carries no extras, so whatever receives it has to read the state back from
        // the connectivity service that was set above.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        JobSteps.waitFor { live.supportFragmentManager.findFragmentByTag("HealthBaseDialog") != null }
        assertNotNull("mobile-data notice", live.supportFragmentManager.findFragmentByTag("HealthBaseDialog"))

        // Wi-Fi is still disconnected from the first step, so turning mobile off here leaves no
        // connected network of either type.
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, false))
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        // The test asserts the boolean that waitFor returns, so it fails if a toast with exactly
        // this text never shows within the wait.
        assertTrue(JobSteps.waitFor { ShadowToast.showedToast("网络已断开，请检查网络连接") })
    }
}

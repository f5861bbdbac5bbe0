/*
 * Starts the test's SDK server, hands the value server.start() returns to the SDK through a system
 * property, and runs initialisation and authentication. The callback's status is captured and a
 * latch lets the test wait up to 20 seconds for it. The refusal code and message must reach the
 * listener unchanged.
 */
package com.dortano.multicriteriasdk

import android.app.Application
import app.util.ConfigStore
import com.dortano.multicriteriasdk.server.SdkServerStandIn
import com.dortano.multicriteriasdk.utils.AuthStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The SDK's licence check goes to its server (here the stand-in, through the server setting), which refuses. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AuthenticationTest {
    private val server = SdkServerStandIn()

    @After
    fun stop() {
        server.stop()
        // Cleared after each test so that later tests don't reach the stopped server.
        System.clearProperty(ConfigStore.SERVER_PROPERTY)
    }

    @Test
    fun refusedAuthenticationReachesTheListener() {
        System.setProperty(ConfigStore.SERVER_PROPERTY, server.start())
        val done = CountDownLatch(1)
        var status: AuthStatus? = null
        MulticriteriaSDKManager.initAndAuthentication(RuntimeEnvironment.getApplication()) {
            status = it
            done.countDown()
        }
        // await's result is ignored: on a timeout status stays null and assertNotNull fails
        // instead.
        done.await(20, TimeUnit.SECONDS)
        assertNotNull(status)
        assertEquals(SdkServerStandIn.REFUSED, status!!.code)
        assertEquals("not authorized", status!!.msg)
    }
}

/*
 * Exercises the version check end to end. A MockWebServer answers the check, and URLConstant's
 * static resource URL and path are pointed at it. UpdateVersionService is built and started
 * directly under Robolectric. The first test also proves that the login screen sends a
 * getNewVersion service intent resolving to that service, while the other tests start the service
 * alone. Because the URL fields are global statics, the after-hook blanks them and stops the
 * server so the values do not leak into other tests.
 */
package com.renbevan.tcjk.background

import android.content.Intent
import com.renbevan.provider.URLConstant
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.service.UpdateVersionService
import com.renbevan.tcjk.ui.login.activity.LoginNewActivity
import com.renbevan.tcjk.ui.splash.UpdateVersionActivity
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Background: the version check the login screen starts reaches the update service, which offers a newer version than the installed one,
 * and no update when the shipped version file names the installed one. */
@RunWith(RobolectricTestRunner::class)
class VersionUpdateTest {
    @get:Rule
    val served = JobSteps.Served()
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own server,
     * which it must enqueue and start itself.
     */
    private val server = MockWebServer()

    @After
    fun stop() {
        server.shutdown()
        URLConstant.RESOURCE_URL = ""
        URLConstant.BASE_VERSION_UPDATE = ""
    }

    /** The version check answers that [appVersion] is the latest, a forced update. */
    private fun latest(appVersion: String) {
        // Only one response is enqueued, which matches the single request whose path the first
        // test takes and checks.
        server.enqueue(MockResponse().setBody("""{"data":{"appVersion":"$appVersion","internalPageHost":"","isForbidden":false,
            "isForceUpdate":true,"notice":"修复问题","url":"https://dl.example/app.apk","version":[]}}"""))
        server.start()
        // server.url("/res") yields a base that ends in /res. Together with BASE_VERSION_UPDATE
        // this gives the /res/version.json path asserted below.
        URLConstant.RESOURCE_URL = server.url("/res").toString()
        URLConstant.BASE_VERSION_UPDATE = "/version.json"
    }

    @Test
    fun newerVersionOpensUpdatePage() {
        latest("9.9.9")
        val app = RuntimeEnvironment.getApplication()

        Robolectric.buildActivity(LoginNewActivity::class.java).setup()
        // The login screen may start several services. The sequence drains the started-service
        // intents in order until one has action getNewVersion, and first() throws if none does.
        val started = generateSequence { shadowOf(app).nextStartedService }.first { it.action == "getNewVersion" }
        // Resolving through the package manager checks that the manifest declares a service for
        // this intent, instead of relying on the component the activity set.
        val resolved = app.packageManager.resolveService(started, 0)
        assertNotNull("nothing answers the version check", resolved)
        assertEquals(UpdateVersionService::class.java.name, resolved.serviceInfo.name)

        // Intent(started) copies the action and extras into the service's start intent.
        // startCommand(0, 1) passes flags 0 and start id 1.
        Robolectric.buildService(UpdateVersionService::class.java, Intent(started)).create().startCommand(0, 1)
        assertEquals("/res/version.json", server.takeRequest().path)
        var opened: Intent? = null
        // The answer comes back off the main thread, so the loop idles the main looper and polls
        // for up to 5000 ms. Each poll consumes one started activity and discards any that is not
        // the update page.
        val end = System.currentTimeMillis() + 5000
        while (opened == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(); Thread.sleep(20)
            opened = shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == UpdateVersionActivity::class.java.name }
        }
        assertNotNull(opened)
        assertEquals("https://dl.example/app.apk", opened!!.getStringExtra("url"))
        assertEquals("9.9.9", opened.getStringExtra("appVersion"))
        assertTrue(opened.getBooleanExtra("isForceUpdate", false))
    }

    @Test
    fun versionWithATwoDigitPartIsNewer() {
        latest("2.10.0")
        val app = RuntimeEnvironment.getApplication()
        // The installed version is set to 2.9.0 against a served 2.10.0. Compared part by part, 10
        // > 9 makes the served one newer, whereas a plain string comparison would sort "2.10.0"
        // before "2.9.0".
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "2.9.0"
        val service = Robolectric.buildService(UpdateVersionService::class.java, Intent("getNewVersion")).create().startCommand(0, 1).get()
        // isStoppedBySelf turns true once the service calls stopSelf. The test takes that as the
        // end of the check before it looks for the update page.
        assertTrue(JobSteps.waitFor { shadowOf(service).isStoppedBySelf })
        val opened = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == UpdateVersionActivity::class.java.name }
        assertEquals("2.10.0", opened?.getStringExtra("appVersion"))
    }

    @Test
    fun installedVersionOnTheServerOffersNoUpdate() {
        // latest() is not called here, so the mock server is never started and no request to it is
        // taken or checked.
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(UpdateVersionService::class.java, Intent("getNewVersion")).create().startCommand(0, 1).get()
        assertTrue(JobSteps.waitFor { shadowOf(service).isStoppedBySelf })
        // Every started activity is drained, and null means none of them was the update page.
        assertNull(generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == UpdateVersionActivity::class.java.name })
    }
}

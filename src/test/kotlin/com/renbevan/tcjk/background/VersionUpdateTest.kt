package com.renbevan.tcjk.background

import android.content.Intent
import com.renbevan.provider.URLConstant
import com.renbevan.tcjk.service.UpdateVersionService
import com.renbevan.tcjk.ui.login.activity.LoginNewActivity
import com.renbevan.tcjk.ui.splash.UpdateVersionActivity
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Background: the version check the login screen starts reaches the update service, which offers a newer version. */
@RunWith(RobolectricTestRunner::class)
class VersionUpdateTest {
    private val server = MockWebServer()

    @After
    fun stop() {
        server.shutdown()
        URLConstant.RESOURCE_URL = ""
        URLConstant.BASE_VERSION_UPDATE = ""
    }

    @Test
    fun newerVersionOpensUpdatePage() {
        server.enqueue(MockResponse().setBody("""{"data":{"appVersion":"9.9.9","internalPageHost":"","isForbidden":false,
            "isForceUpdate":true,"notice":"修复问题","url":"https://dl.example/app.apk","version":[]}}"""))
        server.start()
        URLConstant.RESOURCE_URL = server.url("/res").toString()
        URLConstant.BASE_VERSION_UPDATE = "/version.json"
        val app = RuntimeEnvironment.getApplication()

        Robolectric.buildActivity(LoginNewActivity::class.java).setup()
        val started = generateSequence { shadowOf(app).nextStartedService }.first { it.action == "getNewVersion" }
        val resolved = app.packageManager.resolveService(started, 0)
        assertNotNull("nothing answers the version check", resolved)
        assertEquals(UpdateVersionService::class.java.name, resolved.serviceInfo.name)

        Robolectric.buildService(UpdateVersionService::class.java, Intent(started)).create().startCommand(0, 1)
        assertEquals("/res/version.json", server.takeRequest().path)
        var opened: Intent? = null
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
}

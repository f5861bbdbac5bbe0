/*
 * Shared helpers for the app's Robolectric job tests. Served and SignedIn are JUnit rules. Before
 * a test they start BackendStandIn and ResourceStandIn and point the app at them, and SignedIn
 * then stores a token and a user; after the test both servers are stopped. pointAt resets
 * RetrofitFactory.retrofit, so it has to run before the app's first call for the new addresses to
 * take effect. The other helpers act on screens: record posts data, press and agree click only
 * reachable views, rows lays out a list, and waitFor pumps the main looper.
 */
package com.renbevan.tcjk

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.basemodule.basedata.PeopleInfoEntity
import com.renbevan.basemodule.basedata.TokenHelper
import com.renbevan.basemodule.basedata.UserInfoHelper
import com.renbevan.provider.URLConstant
import com.renbevan.provider.net.RetrofitFactory
import com.renbevan.provider.server.BackendStandIn
import com.renbevan.provider.server.ResourceStandIn
import com.renbevan.provider.utils.PreUtils
import com.renbevan.tcjk.ui.dialog.HealthBaseDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.net.HttpURLConnection
import java.net.URL

/** Steps the job tests share: the app pointed at or signed in to the backend stand-in, records put on it, a press, a list's rows, a bounded wait. */
object JobSteps {

    /** For one test: the backend and resource stand-ins started and the app pointed at them through its own settings ([pointAt]). */
    open class Served : ExternalResource() {
        /**
         * The servers are created with the rule but only started in before().
         */
        val backend = BackendStandIn()
        val resources = ResourceStandIn()

        override fun before() {
            backend.start()
            resources.start()
            pointAt(backend, resources)
        }

        override fun after() {
            backend.stop()
            resources.stop()
        }
    }

    /** For one test: [Served], and the app signed in to the stand-in ([signIn]). */
    class SignedIn : Served() {
        override fun before() {
            // Served's setup runs first, so every SignedIn test also has the servers started and
            // the app pointed at them.
            super.before()
            signIn()
        }
    }

    /** Points the app's server and content settings at the stand-in, and its resource setting at [resources] when given, copied
     * into URLConstant as the start copies them, with a Retrofit made afresh for them. */
    fun pointAt(backend: BackendStandIn, resources: ResourceStandIn? = null) {
        PreUtils.servicePath = backend.baseUrl
        PreUtils.contentPath = backend.contentUrl
        URLConstant.BASE_URL = backend.baseUrl
        URLConstant.BASE_CONTENT_URL = backend.contentUrl
        // The resource address goes to URLConstant from the stored PreUtils value, so the two
        // agree.
        resources?.let { PreUtils.resourcePath = it.url; URLConstant.assignResources(PreUtils.resourcePath) }
        // This comes after every address is set, so the next Retrofit is built with all of them.
        RetrofitFactory.retrofit = null
    }

    /** Signs in user 1001 of family 501, with the stand-in's token for the phone 13800138000. */
    fun signIn() {
        val app = RuntimeEnvironment.getApplication()
        TokenHelper.updateAuthorization(app, BackendStandIn.tokenFor("13800138000"))
        UserInfoHelper.updateUserInfo(PeopleInfoEntity().apply { userId = "1001"; id = "1001"; familyId = "501"; profile = true; isGuardian = false }, app)
    }

    /** Posts a record to the stand-in, which answers the reads of the same path group from it. */
    fun record(backend: BackendStandIn, path: String, json: String) {
        // A plain HttpURLConnection is used instead of the app's Retrofit, so recording does not
        // depend on the app's settings or session.
        val c = URL(backend.baseUrl + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json; charset=UTF-8")
        c.outputStream.use { it.write(json.toByteArray(Charsets.UTF_8)) }
        // Reading the response completes the request; HttpURLConnection throws from getInputStream
        // on an error status, so a refused record fails the test.
        c.inputStream.use { it.readBytes() }
    }

    /** Presses a view as its user does: it must be shown, laid out with a size and enabled, else the press fails. */
    fun press(view: View) {
        // Pending main-thread work, such as layout or posted changes, runs before the view's state
        // is checked.
        ShadowLooper.idleMainLooper()
        // The failure messages name the view by its resource entry name, else by its numeric id,
        // else by its toString.
        val name = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault("${view.id}") else "$view"
        // isShown is true only when the view and all its ancestors are visible and attached to a
        // window.
        assertTrue("$name is not shown", view.isShown)
        assertTrue("$name has no size (${view.width}x${view.height})", view.width > 0 && view.height > 0)
        assertTrue("$name is not enabled", view.isEnabled)
        // performClick runs the click handling directly; the checks above cover what a real touch
        // would need.
        view.performClick()
    }

    /** Agrees to the confirm dialog a screen shows: its text must be the hint given. */
    fun agree(screen: FragmentActivity, hint: String) {
        // The dialog may be added after the screen's own work, so the helper waits up to 5 s and
        // fails if none appears.
        assertTrue(waitFor { screen.supportFragmentManager.fragments.any { it is HealthBaseDialog } })
        // If several dialogs are present, the last one added is used.
        val dialog = screen.supportFragmentManager.fragments.filterIsInstance<HealthBaseDialog>().last().requireView()
        assertEquals(hint, dialog.findViewById<TextView>(R.id.content).text.toString())
        press(dialog.findViewById(R.id.confirm))
    }

    /** The rows of a list, laid out on a tall screen of their own (the test screen leaves some lists no room). */
    fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        // Only the children the RecyclerView laid out within the 4000 px are returned, not every
        // adapter item.
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** Runs the main looper until the condition holds, at most 5 s. */
    fun waitFor(condition: () -> Boolean): Boolean {
        // 250 rounds of 20 ms sleep is 5 s. The condition is tested once more after the last
        // round, so a change made during the last sleep still counts.
        repeat(250) {
            ShadowLooper.idleMainLooper()
            if (condition()) return true
            Thread.sleep(20)
        }
        return condition()
    }
}

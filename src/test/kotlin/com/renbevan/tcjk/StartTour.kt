/*
 * Walks the app from its launcher intent through SplashActivity and up to five more activities,
 * each one started by the screen before it, with the backend and resource servers answering. At
 * each step it runs the main looper for five seconds of looper time and prints the visible texts.
 * It draws the window, and any dialog still showing, into a PNG under target/start. It then builds
 * the activity the current one started. The walk stops when nothing was started, and the only
 * assertion is that the first screen was SplashActivity.
 */
package com.renbevan.tcjk

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.renbevan.provider.server.BackendStandIn
import com.renbevan.provider.server.ResourceStandIn
import com.renbevan.provider.utils.PreUtils
import com.renbevan.tcjk.ui.splash.SplashActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit

/**
 * The start: HealthApplication, then the launcher SplashActivity against the backend stand-in, following the
 * screens the app opens by itself; prints each screen's activity and texts and saves a PNG of it under target/start.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTour {
    private val backend = BackendStandIn()
    private val resources = ResourceStandIn()
    /**
     * The output directory is created when the test object is made, before any PNG is written.
     */
    private val out = File("target/start").apply { mkdirs() }

    @Before
    fun startBackend() {
        backend.start()
        resources.start()
        // Only the stored settings are set here; nothing in this test touches URLConstant or
        // RetrofitFactory.
        PreUtils.servicePath = backend.baseUrl
        PreUtils.contentPath = backend.contentUrl
        PreUtils.resourcePath = resources.url
    }

    @After
    fun stopBackend() {
        backend.stop()
        resources.stop()
    }

    @Test
    fun startFromTheLauncher() {
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        val seen = mutableListOf<String>()
        // The loop covers at most six screens, even if each one keeps starting another.
        for (step in 1..6) {
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
            show(step, activity.javaClass.simpleName, activity.window.decorView)
            seen += activity.javaClass.name
            // getLatestDialog may return a dialog already dismissed, so it is drawn only while
            // showing.
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { show(step, "dialog", it.window!!.decorView) }
            // nextStartedActivity takes the intent off Robolectric's queue, so the same start is
            // never followed twice.
            val next = shadowOf(activity).nextStartedActivity ?: break
            // The class comes from the intent's component; an intent without one fails at the !!.
            val cls = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
            // The next activity is built with the intent it was started with, so its extras reach
            // it.
            activity = Robolectric.buildActivity(cls, next).setup().get()
        }
        assertTrue(seen.first() == SplashActivity::class.java.name)
    }

    private fun show(step: Int, name: String, root: View) {
        println("== screen $step: $name")
        texts(root).forEach { println("   $it") }
        // A root not yet laid out has width 0, so a 1080 × 1920 bitmap is used instead.
        val w = root.width.takeIf { it > 0 } ?: 1080
        val h = root.height.takeIf { it > 0 } ?: 1920
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        // The white fill goes first, so transparent parts of the window come out white in the PNG.
        Canvas(bitmap).apply { drawColor(Color.WHITE); root.draw(this) }
        // Step 3 of MainActivity gives "03-MainActivity.png"; a dialog at the same step gives
        // "03-dialog.png".
        FileOutputStream(File(out, "%02d-%s.png".format(step, name))).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * A subtree that is INVISIBLE or GONE is skipped whole and blank texts are dropped. The walk
     * ends at a TextView, so any children it has are not visited.
     */
    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString()).filter { it.isNotBlank() }
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}

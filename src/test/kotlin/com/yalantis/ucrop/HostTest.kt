/*
 * Checks that test code runs against the app's compiled resources and views, under the plain
 * Application that @Config sets in place of the app's own. A bare Activity resolves the app's name
 * string. A NestedScrollViewPager set as its content must leave a fresh touch-down to its
 * children.
 */
package com.yalantis.ucrop

import android.app.Activity
import android.app.Application
import android.view.MotionEvent
import com.renbevan.tcjk.R
import com.yalantis.ucrop.view.NestedScrollViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The host: the first code in the build runs under Robolectric with the app's resources from the .ap_. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HostTest {
    @Test
    fun pagerRunsInAnActivityWithTheAppsResources() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertEquals("TCJK", activity.getString(R.string.app_name))
        val pager = NestedScrollViewPager(activity)
        activity.setContentView(pager)
        val down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0)
        assertFalse(pager.onInterceptTouchEvent(down))
    }
}

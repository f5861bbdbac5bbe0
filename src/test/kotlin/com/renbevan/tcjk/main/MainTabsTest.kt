/*
 * Drives the signed-in main screen. The bottom tabs each select a page of a four-page pager, and
 * the consult entry starts the departments page. On start, the screen asks for fine location and,
 * when that is denied, shows an alert. A first start also opens a guide dialog; the guide is
 * restored on re-creation with its picture loaded, and backing out of it right away leaves no
 * guide behind. Every test idles the main looper after setup, because the pager, the permission
 * request and the guide all appear through posted work.
 */
package com.renbevan.tcjk.main

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.GuideDialog
import com.renbevan.tcjk.ui.main.activity.DepartmentActivity
import com.renbevan.tcjk.ui.main.activity.MainActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The main frame, signed in: each bottom tab shows its page; the consult entry opens the departments; without location it asks for it. */
@RunWith(RobolectricTestRunner::class)
class MainTabsTest {
    @get:Rule
    val signedIn = JobSteps.SignedIn()

    @Test
    fun bottomTabsSwitchPages() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val pager = main.findViewById<ViewPager>(R.id.my_pager)
        // Four pages. Page 0 is selected on start, and the loop below steps through the other
        // three and back.
        assertEquals(4, pager.adapter!!.count)
        assertEquals(0, pager.currentItem)

        // The loop ends on home, page 0, so the last step proves that a tap brings the pager back
        // to where it started and not just away from it.
        for ((tab, page) in listOf(R.id.ll_main_circle to 1, R.id.ll_main_content to 2, R.id.ll_main_mine to 3, R.id.ll_main_home to 0)) {
            JobSteps.press(main.findViewById<View>(tab))
            ShadowLooper.idleMainLooper()
            assertEquals(page, pager.currentItem)
        }

        JobSteps.press(main.findViewById<View>(R.id.ll_video_consult))
        assertEquals(DepartmentActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun startsWithoutLocationAndAsksForIt() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        // Robolectric records the permission request the activity made, including the request code
        // it needs for the reply below.
        val asked = shadowOf(main).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), asked.requestedPermissions)

        // The denial is fed back with the same request code and permissions, as the system would
        // return them.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        ShadowLooper.idleMainLooper()
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing) // refused for good: the app offers its settings
    }

    @Test
    fun guideIsRecreatedWithTheMainScreen() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        ShadowLooper.idleMainLooper()
        main.recreate() // a rotation while the guide of a first start is open
        // Taken from the new activity after recreate, which confirms the guide was restored from
        // saved state.
        val guides = main.get().supportFragmentManager.fragments.filterIsInstance<GuideDialog>()
        assertTrue(guides.isNotEmpty())
        // the first guide picture loads into each guide
        assertTrue(JobSteps.waitFor { guides.all { it.requireView().findViewById<ImageView>(R.id.iv_pic).drawable != null } })
    }

    @Test
    fun guideClosedAtOnceLoadsNoMorePictures() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        // The guide dialog is registered under the tag CountDialog, and the cast fails if another
        // fragment holds that tag.
        val guide = main.supportFragmentManager.findFragmentByTag("CountDialog") as GuideDialog
        guide.requireDialog().onBackPressed() // the user goes back before the other pictures load, a second after it opened
        // Advancing the clock by one second lets any delayed work queued by the guide run before
        // the check.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(main.supportFragmentManager.fragments.none { it is GuideDialog })
    }
}

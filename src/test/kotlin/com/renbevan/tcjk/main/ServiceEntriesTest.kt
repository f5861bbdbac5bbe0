/*
 * Opens the main activity, waits for the service menu to show ten entries, and then drives the
 * first two. The first press finds no birthday on the signed-in user and shows a toast without
 * starting anything. After a birthday is set on the application's user info and the one-second tap
 * guard is waited out, the same entry opens the health file of user 1001. The second entry opens
 * the health wiki with its title.
 */
package com.renbevan.tcjk.main

import android.content.pm.PackageManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.provider.data.healthy.request.HealthFileTempReq
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.healthfile.activity.HealthFileMainActivity
import com.renbevan.tcjk.ui.main.activity.HealthWikiActivity
import com.renbevan.tcjk.ui.main.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Home page, service entries: the entries of the home configuration show; the health file entry asks for a birthday first; an entry opens its screen. */
@RunWith(RobolectricTestRunner::class)
class ServiceEntriesTest {
    @get:Rule
    val signedIn = JobSteps.SignedIn()

    @Test
    fun entriesShowAndOpenTheirScreens() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val menu = main.findViewById<RecyclerView>(R.id.rv_menu_second)
        assertTrue(JobSteps.waitFor { menu.visibility == View.VISIBLE && menu.childCount == 10 }) // the shipped home configuration's entries
        // nextStartedActivity removes starts in order. Taking the launch-time permission request
        // off first leaves only the entry launches for the later reads.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).nextStartedActivity.action) // the home page asks for location

        // The signed-in user has no birthday yet: the health file entry asks for it and opens nothing.
        JobSteps.press(menu.getChildAt(0))
        assertEquals("该用户未完善资料，请提醒他下载APP完善资料", ShadowToast.getTextOfLatestToast())
        // Null shows the refused press started nothing.
        assertNull(shadowOf(main).nextStartedActivity)

        (RuntimeEnvironment.getApplication() as HealthApplication).mUserInfoRes.birthday = "1990-05-01"
        Thread.sleep(1100) // an entry takes one tap a second
        JobSteps.press(menu.getChildAt(0))
        val file = shadowOf(main).nextStartedActivity
        assertEquals(HealthFileMainActivity::class.java.name, file.component!!.className)
        // 1001 is the signed-in user's id, so the entry opens the user's own file.
        assertEquals("1001", file.getParcelableExtra<HealthFileTempReq>(HealthFileMainActivity.KEY_USER_DATA)!!.crruentSelectUserId)

        // The second entry opens with no pause after the first, so the one-second guard does not
        // block a press on a different entry.
        JobSteps.press(menu.getChildAt(1))
        val wiki = shadowOf(main).nextStartedActivity
        assertEquals(HealthWikiActivity::class.java.name, wiki.component!!.className)
        assertEquals("健康百科", wiki.getStringExtra("title"))
    }
}

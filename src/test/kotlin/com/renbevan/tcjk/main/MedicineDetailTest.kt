/*
 * Stops the backend before the medicine detail screen starts, so its requests fail. It then checks
 * that the pager still gets an adapter with exactly one page. KEY_MEDICINE_ID is passed as a plain
 * string key, while the name uses the activity's constant.
 */
package com.renbevan.tcjk.main

import android.content.Intent
import androidx.viewpager.widget.ViewPager
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.main.activity.MedicineDetailActivity2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Medicine detail: the detail page shows even when the related-medicine request fails. */
@RunWith(RobolectricTestRunner::class)
class MedicineDetailTest {
    @get:Rule
    val signedIn = JobSteps.SignedIn()

    @Test
    fun detailShowsWhenTheRecommendRequestFails() {
        // Stopping before the build means even the first request the screen makes fails.
        signedIn.backend.stop()
        val start = Intent(RuntimeEnvironment.getApplication(), MedicineDetailActivity2::class.java)
            .putExtra("KEY_MEDICINE_ID", "m1").putExtra(MedicineDetailActivity2.KEY_MEDICINE_NAME, "阿莫西林")
        val detail = Robolectric.buildActivity(MedicineDetailActivity2::class.java, start).setup().get()
        val pager = detail.findViewById<ViewPager>(R.id.myViewPager)
        assertTrue(JobSteps.waitFor { pager.adapter != null })
        // There is one page, the detail alone, since nothing is added from the failed request.
        assertEquals(1, pager.adapter!!.count)
    }
}

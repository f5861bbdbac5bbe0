package com.renbevan.tcjk.content

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.label.activity.LabelResultActivity
import com.renbevan.tcjk.ui.label.fragment.LabelCircleFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Labels: a label's page names it, opens on the tab asked for, and its circles tab says when no circle carries the label. */
@RunWith(RobolectricTestRunner::class)
class LabelResultTest {
    @get:Rule
    val served = JobSteps.Served()
    private val backend get() = served.backend

    @Test
    fun labelPageSwitchesToItsCircles() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        LabelResultActivity.show(host, "跑步", 1)
        val label = Robolectric.buildActivity(LabelResultActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        assertEquals("#跑步", label.findViewById<TextView>(R.id.header_title).text.toString())
        val pager = label.findViewById<ViewPager>(R.id.view_pager)
        assertEquals(1, pager.currentItem)

        JobSteps.press(label.findViewById(R.id.tv_tab_circle))
        assertEquals(0, pager.currentItem)
        ShadowLooper.idleMainLooper()
        val circles = label.supportFragmentManager.fragments.filterIsInstance<LabelCircleFragment>().single().requireView()
        JobSteps.waitFor { circles.findViewById<View>(R.id.empty_notice_layout).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, circles.findViewById<View>(R.id.empty_notice_layout).visibility)
    }
}

/*
 * Records one home banner advert and checks that it shows in the Banner's ViewPager. It then
 * checks that tapping the banner opens ContentDetailActivity for the content id named in the
 * advert. The advert's jumpAddress is an escaped JSON string inside the record, holding a target
 * code and an id.
 */
package com.renbevan.tcjk.main

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.content.activity.ContentDetailActivity
import com.renbevan.tcjk.ui.main.activity.MainActivity
import com.renbevan.tcjk.widget.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Home page: the server's banner ad shows in the home banner; tapping it opens the article it points to. */
@RunWith(RobolectricTestRunner::class)
class HomeBannersTest {
    @get:Rule
    val signedIn = JobSteps.SignedIn()
    private val backend get() = signedIn.backend

    @Test
    fun bannerShowsAndOpensItsArticle() {
        JobSteps.record(backend, "api/ca/app/advert/save", """{"code":"advertising_tckk_05","img":"banner.png","showTime":3,
            "jumpAddress":"{\"code\":\"advertising_tckk_text\",\"id\":\"c42\"}"}""")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val box = main.findViewById<View>(R.id.rsl_bannerHome)
        // The ViewPager is the Banner's child 0, so this cast depends on that layout.
        val pager = main.findViewById<Banner>(R.id.banner_guide).getChildAt(0) as ViewPager
        // Both conditions are needed: the box becomes visible and the pager gains pages only after
        // the advert loads.
        assertTrue(JobSteps.waitFor { box.visibility == View.VISIBLE && pager.childCount > 0 })
        // One recorded advert gives an adapter count of 1.
        assertEquals(1, pager.adapter!!.count)

        JobSteps.press(pager.getChildAt(0))
        val article = shadowOf(main).nextStartedActivity
        assertEquals(ContentDetailActivity::class.java.name, article.component!!.className)
        // CONTENT_ID comes from the id inside jumpAddress, and its text code leads to CONTENT_TYPE
        // 1. The default of 0 would mean the extra was missing.
        assertEquals("c42", article.getStringExtra("CONTENT_ID"))
        assertEquals(1, article.getIntExtra("CONTENT_TYPE", 0))
    }
}

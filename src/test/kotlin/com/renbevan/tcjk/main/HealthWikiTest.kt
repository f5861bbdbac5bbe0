package com.renbevan.tcjk.main

import android.content.Intent
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.main.activity.HealthWikiActivity
import com.renbevan.tcjk.ui.main.activity.WikiSearchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Home page, health wiki: with no categories on the server the empty notices show; the medicine tab turns the page and search opens in that category. */
@RunWith(RobolectricTestRunner::class)
class HealthWikiTest {
    @get:Rule
    val signedIn = JobSteps.SignedIn()

    @Test
    fun wikiShowsItsCategoriesAndSearchesTheSelectedOne() {
        val start = Intent(RuntimeEnvironment.getApplication(), HealthWikiActivity::class.java).putExtra(HealthWikiActivity.KEY_WIKI_TYPE, 1)
        val wiki = Robolectric.buildActivity(HealthWikiActivity::class.java, start).setup().get()
        val pager = wiki.findViewById<ViewPager>(R.id.myViewPager)
        assertTrue(JobSteps.waitFor { wiki.findViewById<View>(R.id.first_level_empty_notice)?.visibility == View.VISIBLE })
        assertEquals(View.VISIBLE, wiki.findViewById<View>(R.id.second_level_empty_notice).visibility)

        JobSteps.press(wiki.findViewById<View>(R.id.tv_common_medicine))
        assertEquals(1, pager.currentItem)
        assertEquals(View.VISIBLE, wiki.findViewById<View>(R.id.indicator_common_medicine).visibility)
        assertEquals(View.GONE, wiki.findViewById<View>(R.id.indicator_sickness_wiki).visibility)

        JobSteps.press(wiki.findViewById<View>(R.id.btn_search_layout))
        val search = shadowOf(wiki).nextStartedActivity
        assertEquals(WikiSearchActivity::class.java.name, search.component!!.className)
        assertEquals(2, search.getIntExtra(WikiSearchActivity.KEY_WIKI_TYPE, 0))
    }
}

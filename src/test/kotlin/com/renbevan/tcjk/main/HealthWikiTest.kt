/*
 * Covers the health wiki screen with two tests, both started with KEY_WIKI_TYPE 1. In the first,
 * nothing is recorded, so both category levels show their empty notices. Pressing the medicine tab
 * then moves the pager to page 1 and swaps the tab indicators, and search starts
 * WikiSearchActivity with type 2. The second test records two first-level categories and one
 * entry. It checks that both lists fill, reading the row names through JobSteps.rows.
 */
package com.renbevan.tcjk.main

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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
        // The notice may not exist until its page is inflated, hence the safe call inside the
        // wait.
        assertTrue(JobSteps.waitFor { wiki.findViewById<View>(R.id.first_level_empty_notice)?.visibility == View.VISIBLE })
        // The second-level notice is checked once the first level has settled, without a wait of
        // its own.
        assertEquals(View.VISIBLE, wiki.findViewById<View>(R.id.second_level_empty_notice).visibility)

        JobSteps.press(wiki.findViewById<View>(R.id.tv_common_medicine))
        // Page 1 is the medicine page. The tab switches the pager during the press, so no wait is
        // needed.
        assertEquals(1, pager.currentItem)
        assertEquals(View.VISIBLE, wiki.findViewById<View>(R.id.indicator_common_medicine).visibility)
        assertEquals(View.GONE, wiki.findViewById<View>(R.id.indicator_sickness_wiki).visibility)

        JobSteps.press(wiki.findViewById<View>(R.id.btn_search_layout))
        val search = shadowOf(wiki).nextStartedActivity
        assertEquals(WikiSearchActivity::class.java.name, search.component!!.className)
        // The screen was started with type 1, yet searching from the medicine page sends 2, so the
        // extra follows the selected page. The default of 0 would mean the extra was missing.
        assertEquals(2, search.getIntExtra(WikiSearchActivity.KEY_WIKI_TYPE, 0))
    }

    @Test
    fun browseListShowsTheCategoriesOnTheServer() {
        JobSteps.record(signedIn.backend, "api/ca/healthEncyclopedia/getFirstType", """["呼吸科","消化科"]""")
        JobSteps.record(signedIn.backend, "api/ca/healthEncyclopedia/save", """{"encyclopediaId":"s9","name":"感冒","py":"G","type":1}""")
        val start = Intent(RuntimeEnvironment.getApplication(), HealthWikiActivity::class.java).putExtra(HealthWikiActivity.KEY_WIKI_TYPE, 1)
        val wiki = Robolectric.buildActivity(HealthWikiActivity::class.java, start).setup().get()
        // This is a lambda so each call looks the list up again, because it may be inflated only
        // after loading.
        val first = { wiki.findViewById<RecyclerView>(R.id.firstLevelRecycler) }
        // Maps the rows that JobSteps.rows returns to the text of their tv_name views.
        val names = { list: RecyclerView -> JobSteps.rows(list).map { it.findViewById<TextView>(R.id.tv_name).text.toString() } }
        // The null check guards the lookup until the list has been inflated.
        assertTrue(JobSteps.waitFor { first() != null && names(first()).isNotEmpty() })
        assertEquals(listOf("呼吸科", "消化科"), names(first()))
        // Once categories exist, the first-level empty notice is hidden.
        assertEquals(View.GONE, wiki.findViewById<View>(R.id.first_level_empty_notice).visibility)
        // the first category's entries show beside it
        assertTrue(JobSteps.waitFor { names(wiki.findViewById(R.id.secondLevelRecycler)).contains("感冒") })
    }
}

/*
 * Drives the encyclopedia search from the query screen to a disease's detail page under
 * Robolectric, against the backend the signed-in rule provides. One entry is seeded first. The
 * flow then runs in order: the search activity is built with a wiki type, and its button is
 * checked against blank and padded input. The intent it starts is used to build the results
 * activity, and the tapped row's intent is checked for the entry's id.
 */
package com.renbevan.tcjk.main

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.main.activity.SicknessDetailActivity
import com.renbevan.tcjk.ui.main.activity.WikiSearchActivity
import com.renbevan.tcjk.ui.main.activity.WikiSearchResultActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.widget.TextView

/** Home page, search: blank text can't be searched; the trimmed text goes to the results, which list the server's entries and open one. */
@RunWith(RobolectricTestRunner::class)
class WikiSearchTest {
    @get:Rule
    val signedIn = JobSteps.SignedIn()
    private val backend get() = signedIn.backend

    @Test
    fun searchListsResultsAndOpensOne() {
        JobSteps.record(backend, "api/ca/healthEncyclopedia/save", """{"encyclopediaId":"s9","name":"感冒","py":"G","type":1}""")
        // Wiki type 1 matches the "type":1 of the seeded entry, so the search has something to
        // find.
        val start = Intent(RuntimeEnvironment.getApplication(), WikiSearchActivity::class.java).putExtra(WikiSearchActivity.KEY_WIKI_TYPE, 1)
        val search = Robolectric.buildActivity(WikiSearchActivity::class.java, start).setup().get()
        val text = search.findViewById<EditText>(R.id.edit_search)
        val button = search.findViewById<View>(R.id.btn_search)
        // Three spaces trim to nothing, so the button must stay disabled.
        text.setText("   ")
        assertFalse(button.isEnabled)
        text.setText("  感冒 ")
        assertTrue(button.isEnabled)
        JobSteps.press(button)
        val next = shadowOf(search).nextStartedActivity
        assertEquals(WikiSearchResultActivity::class.java.name, next.component!!.className)

        // Building from the captured intent carries whatever query and type the search screen put
        // in it.
        val results = Robolectric.buildActivity(WikiSearchResultActivity::class.java, next).setup().get()
        // A lambda, so each call looks the list up again rather than holding a view from before
        // the results arrive.
        val list = { results.findViewById<RecyclerView>(R.id.myRecycler) }
        assertTrue(JobSteps.waitFor { (list()?.childCount ?: 0) > 0 })
        assertEquals(1, list().adapter!!.itemCount)
        assertEquals("感冒", list().getChildAt(0).findViewById<TextView>(R.id.tv_name).text.toString())

        JobSteps.press(list().getChildAt(0))
        val detail = shadowOf(results).nextStartedActivity
        assertEquals(SicknessDetailActivity::class.java.name, detail.component!!.className)
        // The id is the seeded encyclopediaId, which shows the row passes the server's id rather
        // than its name.
        assertEquals("s9", detail.getStringExtra(SicknessDetailActivity.KEY_SICKNESS_ID))
    }
}

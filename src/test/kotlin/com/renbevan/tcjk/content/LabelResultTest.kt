/*
 * Builds the label result screen with its two tabs, and the content search screen, against the
 * Served rule's backend. Each test seeds that backend with one post for the endpoint it exercises.
 * Each tab's fragment is taken from the activity's own fragment manager, and its list is read only
 * after a wait, because the data arrives after setup. The post card test also checks that the card
 * is really on screen before pressing it.
 */
package com.renbevan.tcjk.content

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.renbevan.tcjk.JobSteps
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.content.activity.ContentDetailActivity
import com.renbevan.tcjk.ui.content.activity.SearchContentActivity
import com.renbevan.tcjk.ui.label.activity.LabelResultActivity
import com.renbevan.tcjk.ui.label.fragment.LabelCircleFragment
import com.renbevan.tcjk.ui.label.fragment.LabelContentFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Labels: a label's page names it, opens on the tab asked for, and its circles tab says when no circle carries the label; its posts tab shows each post's card with its title, which opens the post; a label searched from the keyboard lists its posts. */
@RunWith(RobolectricTestRunner::class)
class LabelResultTest {
    @get:Rule
    val served = JobSteps.Served()
    private val backend get() = served.backend

    @Test
    fun labelPageSwitchesToItsCircles() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Tab 1 is asked for, so the pager starts at index 1; the circle tab is index 0.
        LabelResultActivity.show(host, "跑步", 1)
        val label = Robolectric.buildActivity(LabelResultActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // The header shows the label with a # before it.
        assertEquals("#跑步", label.findViewById<TextView>(R.id.header_title).text.toString())
        val pager = label.findViewById<ViewPager>(R.id.view_pager)
        assertEquals(1, pager.currentItem)

        JobSteps.press(label.findViewById(R.id.tv_tab_circle))
        assertEquals(0, pager.currentItem)
        // Idling lets the pager create the circle fragment's view before it is looked up.
        ShadowLooper.idleMainLooper()
        val circles = label.supportFragmentManager.fragments.filterIsInstance<LabelCircleFragment>().single().requireView()
        // The backend holds no circle for the label here, so the empty notice is what appears.
        JobSteps.waitFor { circles.findViewById<View>(R.id.empty_notice_layout).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, circles.findViewById<View>(R.id.empty_notice_layout).visibility)
    }

    @Test
    fun labelPostCardShowsItsTitleAndOpensThePost() {
        JobSteps.record(backend, "api/ca/content/getContentByTopic", """{"id":"c1","type":1,"title":"晨跑五公里","content":"打卡","images":["http://127.0.0.1/p.jpg"],"width":300,"height":300,"status":3,"topics":[{"topicName":"跑步"}]}""")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        LabelResultActivity.show(host, "跑步", 1)
        val label = Robolectric.buildActivity(LabelResultActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()
        val posts = label.supportFragmentManager.fragments.filterIsInstance<LabelContentFragment>().single().requireView()
        val list = posts.findViewById<RecyclerView>(R.id.myRecycler)
        // Waiting until the first card's favourite image has a drawable means the card is fully
        // bound, not only attached.
        JobSteps.waitFor { list.childCount > 0 && list.getChildAt(0).findViewById<ImageView>(R.id.iv_favorite).drawable != null }
        val card = list.getChildAt(0)
        val title = card.findViewById<TextView>(R.id.tv_title)
        assertEquals("晨跑五公里", title.text.toString())
        // getGlobalVisibleRect returns true only if some part of the title is visible within the
        // screen.
        assertTrue("the title is on the screen", title.getGlobalVisibleRect(Rect()))
        JobSteps.press(card)
        val detail = shadowOf(label).nextStartedActivity
        assertEquals(ContentDetailActivity::class.java.name, detail.component!!.className)
    }

    @Test
    fun aLabelSearchedFromTheKeyboardListsItsPosts() {
        // The search screen reads its posts from getContentByTag, while the label page reads them
        // from getContentByTopic.
        JobSteps.record(backend, "api/ca/content/getContentByTag", """{"id":"c1","type":1,"title":"晨跑五公里","content":"打卡","images":["http://127.0.0.1/p.jpg"],"width":300,"height":300,"status":3,"topics":[{"topicName":"跑步"}]}""")
        val search = Robolectric.buildActivity(SearchContentActivity::class.java).setup().get()
        val key = search.findViewById<EditText>(R.id.et_search_key)
        key.setText("跑步")
        // Typing starts a suggestion lookup, so the test waits until either the no-result view or
        // the hint list shows before it searches.
        JobSteps.waitFor { search.findViewById<View>(R.id.ll_no_result).isShown || search.findViewById<View>(R.id.rv_search_hint).isShown } // the suggestions for the typed text
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH) // the soft keyboard's search key, which sends no key event
        val list = search.findViewById<RecyclerView>(R.id.rv_search_result)
        // A count above zero means the searched post came back.
        assertTrue(JobSteps.waitFor { list.adapter!!.itemCount > 0 })
        assertEquals("晨跑五公里", JobSteps.rows(list)[0].findViewById<TextView>(R.id.tv_title).text.toString())
    }
}

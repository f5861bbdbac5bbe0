/*
 * The page asked for through setCurrentPage is kept in pendingPage. A call made before the view
 * exists takes effect when onViewCreated sets up the pager; later calls switch the pager at once.
 * Tab titles and pages stay in step both ways: tapping a title changes the page, and the page
 * listener marks the matching title selected.
 */
package com.renbevan.tcjk.ui.main.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.main.adapter.MainCircleFragmentPagerAdapter
import org.json.JSONObject

/**
 * The second tab of the main screen: messages and recommended circles, as two pages under two
 * tab titles.
 */
class CircleFragment : Fragment() {

    /**
     * Null before the view is created; until then, setCurrentPage only records the page.
     */
    private var viewPager: ViewPager? = null
    private var pendingPage = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_circle, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tabs = listOf(view.findViewById<TextView>(R.id.tab_message), view.findViewById<TextView>(R.id.tab_recommend))
        val pager = view.findViewById<ViewPager>(R.id.viewPager)
        viewPager = pager
        pager.adapter = MainCircleFragmentPagerAdapter(requireContext(), childFragmentManager)
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                tabs.forEachIndexed { index, tab -> tab.isSelected = index == position }
            }
        })
        tabs.forEachIndexed { index, tab -> tab.singleClick { pager.currentItem = index } }
        // Setting the page that is already current does not fire onPageSelected, so the titles are
        // marked here as well.
        pager.currentItem = pendingPage
        tabs.forEachIndexed { index, tab -> tab.isSelected = index == pager.currentItem }
    }

    /** Shows page [page] (0 messages, 1 recommended circles). */
    fun setCurrentPage(page: Int) {
        pendingPage = page
        viewPager?.currentItem = page
    }

    /** Reports that the user opened this tab. */
    fun trackEvent() {
        // Sends the square event with the circle entry parameter to the analytics helper.
        ZGEvent.track(context, ZGEvent.square_event, JSONObject().put(ZGEvent.circle_param_into, "圈子"))
    }
}

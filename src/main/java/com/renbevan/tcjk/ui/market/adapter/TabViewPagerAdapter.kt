/*
 * Serves fixed fragment and title lists to a ViewPager; only the page on screen is resumed, and
 * the others stay started.
 */
package com.renbevan.tcjk.ui.market.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Tabs of the order list: fragment i goes with title i, so both lists keep the same order.
 */
class TabViewPagerAdapter(
    manager: FragmentManager,
    private val fragments: List<Fragment>,
    private val titles: Array<String>
) : FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    /**
     * A title list shorter than the fragment list gives null titles for the extra pages.
     */
    override fun getPageTitle(position: Int): CharSequence? = titles.getOrNull(position)
}

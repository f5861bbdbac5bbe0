/*
 * Serves a fixed list of fragments as pages by index, with optional titles that fall back to "".
 */
package com.renbevan.tcjk.util

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * With this behavior flag, only the page on screen is resumed; the others stop at started.
 */
class UsualFragmentPagerAdapter(
    manager: FragmentManager,
    val fragments: ArrayList<Fragment>,
    private val pageTitles: ArrayList<String>? = null
) : FragmentStatePagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int) = fragments[position]

    override fun getCount() = fragments.size

    // 如果没有pagertitle会出现超出界限的错误
    override fun getPageTitle(position: Int): CharSequence? {
        return if (pageTitles == null || pageTitles.isEmpty()) "" else pageTitles[position]
    }

}

/*
 * Pager with three pages: FocusContentFragment first, then ContentDisplayFragment built with
 * position 1 or 2. Only the current page's fragment is resumed.
 */
package com.renbevan.tcjk.ui.main.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.renbevan.tcjk.ui.content.fragment.ContentDisplayFragment
import com.renbevan.tcjk.ui.content.fragment.FocusContentFragment

open class MainContentPagerAdapter(
    var context: Context,
    fm: FragmentManager
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        return when (position) {
            // Positions 1 and 2 are passed on as-is, so each ContentDisplayFragment knows which
            // page it is.
            0 -> FocusContentFragment()
            else -> ContentDisplayFragment.newInstance(position)
        }
    }

    override fun getCount(): Int = 3
}

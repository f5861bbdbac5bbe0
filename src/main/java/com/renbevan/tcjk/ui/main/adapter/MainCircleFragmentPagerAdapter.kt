/*
 * Pager with exactly two pages: MessageFragment at position 0 and RecommendCirclesFragment at
 * position 1. getItem builds a new fragment on each call, and FragmentStatePagerAdapter keeps and
 * restores the page state.
 */
package com.renbevan.tcjk.ui.main.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.renbevan.tcjk.ui.main.fragment.MessageFragment
import com.renbevan.tcjk.ui.main.fragment.RecommendCirclesFragment

open class MainCircleFragmentPagerAdapter(
    var context: Context,
    fm: FragmentManager
) : FragmentStatePagerAdapter(
    fm
) {
    override fun getItem(position: Int): Fragment {
        return when (position) {
            // Any position other than 0 gives RecommendCirclesFragment.
            0 -> MessageFragment()
            else -> RecommendCirclesFragment()
        }
    }

    override fun getCount(): Int {
        return 2
    }
}

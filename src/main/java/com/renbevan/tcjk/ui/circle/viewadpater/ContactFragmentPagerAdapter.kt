/*
 * Supplies two contact pages to a ViewPager. Position 0 gives the friends page, MyFriendFragment,
 * titled 好友. Any other position gives the circles page, MyCircleFragment, titled 圈子.
 */
package com.renbevan.tcjk.ui.circle.viewadpater

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.renbevan.tcjk.ui.circle.fragment.MyCircleFragment
import com.renbevan.tcjk.ui.circle.fragment.MyFriendFragment

/**
 * 联系人页面适配（好友、圈子）
 */
open class ContactFragmentPagerAdapter(var context: Context, fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    /**
     * A new fragment instance is built on each call, and FragmentStatePagerAdapter decides when
     * getItem runs.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> MyFriendFragment()
            else -> MyCircleFragment()
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            0 -> "好友"
            else -> "圈子"
        }
    }

    override fun getCount(): Int {
        // Fixed at two, so only positions 0 and 1 are requested.
        return 2
    }
}

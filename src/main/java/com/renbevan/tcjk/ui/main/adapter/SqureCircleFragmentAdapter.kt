/*
 * Supplies a tab pager of SqureCircleKindFragment pages titled from codes. The page count and
 * titles come from codes, but the fragment built depends only on position: position 1 gets kind 3,
 * and position 0 and every position past 1 get kind 1. Only the current fragment is resumed.
 */
package com.renbevan.tcjk.ui.main.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.renbevan.tcjk.ui.main.fragment.SqureCircleKindFragment

open class SqureCircleFragmentAdapter(manager: FragmentManager, private val codes: ArrayList<String>) :
    FragmentStatePagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {


    /**
     * Holds the same FragmentManager given to the superclass. It is assigned in the init block at
     * the end of the class.
     */
    var manager: FragmentManager
    override fun getCount(): Int {
        return codes.size
    }

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> SqureCircleKindFragment.newInstance(1)
            1 -> SqureCircleKindFragment.newInstance(3)
            else -> {
                SqureCircleKindFragment.newInstance(1)
            }
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment
        // Explicitly shows each fragment the superclass returns, committing a separate transaction
        // every time a page is instantiated.
        manager.beginTransaction().show(fragment).commit()
        return fragment
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return codes.get(position)
    }

    init {
        this.manager = manager
    }
}

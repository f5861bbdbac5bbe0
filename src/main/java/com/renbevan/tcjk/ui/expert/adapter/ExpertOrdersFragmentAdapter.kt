/*
 * Supplies one ExpertOrdersFragment per entry in codes, each built from its page index, with the
 * code string as its tab title. Only the current page is resumed, and every instantiated page is
 * explicitly shown.
 */
package com.renbevan.tcjk.ui.expert.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.renbevan.tcjk.ui.expert.fragment.ExpertOrdersFragment

open class ExpertOrdersFragmentAdapter(var manager: FragmentManager, private val codes: ArrayList<String>) : FragmentStatePagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Each fragment created by getItem is appended here. No shown code removes entries when the
     * state pager destroys and later recreates pages.
     */
    var mFragments = ArrayList<ExpertOrdersFragment>()

    override fun getCount(): Int {
        return codes.size
    }

    override fun getItem(position: Int): Fragment {
        val fragment = ExpertOrdersFragment.newInstance(position)
        mFragments.add(fragment)
        return fragment
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment: Fragment = super.instantiateItem(container, position) as Fragment
        // Un-hides the fragment on every instantiation, whether the pager created it or restored
        // it.
        manager.beginTransaction().show(fragment).commit()
        return fragment
    }


    override fun getPageTitle(position: Int): CharSequence? {
        return codes[position]
    }
}

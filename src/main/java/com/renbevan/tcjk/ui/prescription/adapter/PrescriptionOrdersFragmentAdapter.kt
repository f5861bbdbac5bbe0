/*
 * Builds one pager page per entry in the codes list, using that entry as the tab title. Pages are
 * PrescriptionOrdersFragment instances made from their position, and each instantiated page is
 * explicitly shown through the given manager.
 */
package com.renbevan.tcjk.ui.prescription.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.renbevan.tcjk.ui.prescription.fragment.PrescriptionOrdersFragment

class PrescriptionOrdersFragmentAdapter(var manager: FragmentManager, private val codes: ArrayList<String>) : FragmentStatePagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Gains one entry on every getItem call and is never pruned here, so it may hold fragments the
     * pager has since destroyed.
     */
    var mFragments: ArrayList<PrescriptionOrdersFragment> = ArrayList()

    override fun getCount(): Int {
        return codes.size
    }

    override fun getItem(position: Int): Fragment {
        // Only the index is handed to the fragment; the matching code string is used solely by
        // getPageTitle.
        val fragment = PrescriptionOrdersFragment.newInstance(position)
        mFragments.add(fragment)
        return fragment
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment
        // Runs a separate transaction per page, committed on top of whatever the superclass
        // already did for this fragment.
        manager.beginTransaction().show(fragment).commit()
        return fragment
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return this.codes[position]
    }
}

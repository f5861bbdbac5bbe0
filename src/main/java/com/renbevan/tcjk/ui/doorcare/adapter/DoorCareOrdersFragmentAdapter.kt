/*
 * Supplies one DoorCareOrdersFragment page for each entry in codes and uses that entry as the tab
 * title. Each page is built from its index alone. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only
 * the visible page reach the resumed state.
 */
package com.renbevan.tcjk.ui.doorcare.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.renbevan.tcjk.ui.doorcare.fragment.DoorCareOrdersFragment

open class DoorCareOrdersFragmentAdapter(
    var manager: FragmentManager,
    private val codes: ArrayList<String>
) : FragmentStatePagerAdapter(manager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    var mFragments = ArrayList<DoorCareOrdersFragment>()
    override fun getCount(): Int {
        return codes?.size ?: 0
    }

    override fun getItem(position: Int): Fragment {
        val fragment = DoorCareOrdersFragment.newInstance(position)
        // Records each fragment that getItem creates.
        mFragments?.add(fragment)
        return fragment
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return (super.instantiateItem(container, position) as Fragment).also {
            // Commits a show() for each fragment the pager hands back, whether it was just created
            // or was already held.
            manager?.beginTransaction()?.show(it)?.commit()
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return codes?.let {
            it[position]
        }
    }

}

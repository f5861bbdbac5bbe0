/*
 * Pages one HeadLineFragment per HeadLineTypeRes, using each type's name as the tab title and its
 * id as the fragment argument. Each fragment that getItem creates is added to a list in the
 * companion object, which all instances share. destroyItem removes it again, and each new adapter
 * first drops entries that are no longer added. Only the current page's fragment is resumed.
 */
package com.renbevan.tcjk.ui.main.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.renbevan.provider.data.healthy.response.HeadLineTypeRes
import com.renbevan.tcjk.ui.main.fragment.HeadLineFragment

open class HeadLineFragmentAdapter(
    var manager: FragmentManager,
    private val codes: ArrayList<HeadLineTypeRes>
) : FragmentStatePagerAdapter(
    manager,
    FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
) {
    companion object {
        /**
         * Shared by every adapter instance; holds the fragments the pagers currently keep.
         */
        var mHeadLineFragments: ArrayList<HeadLineFragment> = ArrayList()
    }

    init {
        // Fragments left over from an earlier adapter that are no longer attached are removed, so
        // the shared list holds only live ones.
        mHeadLineFragments.removeAll { !it.isAdded }
    }

    override fun getCount(): Int = codes.size

    override fun getItem(position: Int): Fragment {
        val headLineTypeRes = codes[position]
        // A null type id is passed on as an empty string.
        val newInstance = HeadLineFragment.newInstance(headLineTypeRes.id ?: "")
        mHeadLineFragments.add(newInstance)
        return newInstance
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment
        // Each page that is instantiated gets a show transaction, so a fragment that is being
        // reused becomes visible again.
        manager.beginTransaction().show(fragment).commit() // 显示当前fragment
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        super.destroyItem(container, position, `object`)
        // The match is by identity, so only the destroyed instance is removed, even if another
        // fragment is equal to it.
        mHeadLineFragments.removeAll { it === `object` }
    }

    override fun getPageTitle(position: Int): CharSequence? = codes[position].name
}

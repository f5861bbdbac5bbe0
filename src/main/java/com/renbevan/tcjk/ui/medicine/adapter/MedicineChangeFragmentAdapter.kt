/*
 * Pager adapter that makes one MedicineChangeFragment per entry in titles, built from that entry's
 * typeCode and labelled with its typeName. Pages are shown in instantiateItem and hidden in
 * destroyItem, each through its own committed transaction on fm. Every fragment that getItem
 * creates is appended to mFragmentList.
 */
package com.renbevan.tcjk.ui.medicine.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.renbevan.provider.data.healthy.response.MedicineChangeTypeListRes
import com.renbevan.tcjk.ui.medicine.fragment.MedicineChangeFragment

open class MedicineChangeFragmentAdapter(
        var context: Context,
        var titles: ArrayList<MedicineChangeTypeListRes.TypeList>,
        var fm: FragmentManager
) : FragmentStatePagerAdapter(fm){
    /**
     * Entries are added in the order getItem is called, which need not match the page order.
     */
    var mFragmentList = ArrayList<MedicineChangeFragment>()
    override fun getCount(): Int {
        return titles.size
    }

    override fun getItem(position: Int): Fragment {
        val fragment = MedicineChangeFragment.newInstance(titles[position].typeCode)
        mFragmentList.add(fragment)
        return fragment
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Super either returns the fragment it already holds for this position or calls getItem.
        // The show call reverses an earlier hide from destroyItem, so a page the user returns to
        // is visible again.
        val fragment = super.instantiateItem(container, position) as Fragment

        fm.beginTransaction()
                .show(fragment)
                .commit()

        return fragment
    }

    /**
     * The fragment is hidden rather than removed, so the base class never detaches or saves its
     * state. The fragment passed in for the page is the one hidden here.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        fm.beginTransaction()
                .hide(`object` as Fragment)
                .commit()
    }

    // 返回tab的标题
    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position].typeName
    }
}

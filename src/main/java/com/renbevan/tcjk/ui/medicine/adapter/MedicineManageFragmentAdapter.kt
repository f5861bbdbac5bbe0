/*
 * Provides one tab page per medicine kind. Each page is a MedicineManageFragment built from that
 * kind's type name, and each title pairs the name with its count. Only the current page is
 * resumed.
 */
package com.renbevan.tcjk.ui.medicine.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.renbevan.provider.data.healthy.response.MedicineKindRes
import com.renbevan.tcjk.ui.medicine.fragment.MedicineManageFragment

/**
 * 导航
 */
open class MedicineManageFragmentAdapter(
    var manager: FragmentManager,
    private val codes: ArrayList<MedicineKindRes>,
) : FragmentStatePagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int {
        return codes.size
    }

    override fun getItem(position: Int): Fragment {
        return MedicineManageFragment.newInstance(codes[position].typeName)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val createdFragment = super.instantiateItem(container, position) as Fragment
        // After the superclass creates or restores the page, a show transaction is committed so
        // the fragment is visible even if it was hidden through this manager.
        manager.beginTransaction().show(createdFragment).commit()
        return createdFragment
    }

    override fun getPageTitle(position: Int): CharSequence {
        // For example, a type name "Cold" with a type number of 3 gives the title "Cold(3)".
        return "${codes[position].typeName}(${codes[position].typeNum})"
    }

}

/*
 * Serves one `HealthDataFragment` per page of a `ViewPager`, with page titles taken from `codes`.
 * The page count comes from `codes`, but page content comes from `dataList` at the same index, so
 * `dataList` must be at least as long as `codes`. With `BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT`,
 * only the visible page's fragment reaches RESUMED.
 */
package com.renbevan.tcjk.ui.healthfile.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.renbevan.provider.data.healthy.response.HealthDataRes
import com.renbevan.tcjk.ui.healthfile.fragment.HealthDataFragment

open class HeathyDataFragmentAdapter(var manager: FragmentManager, private val codes: ArrayList<String>, var dataList : ArrayList<HealthDataRes.Data>) : FragmentStatePagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int {
        return codes.size
    }

    override fun getItem(position: Int): Fragment {
        return HealthDataFragment.newInstance(dataList[position])
    }

    /**
     * After the base class adds or reattaches the page's fragment, a separate transaction marks it
     * shown, so a fragment hidden elsewhere becomes visible again. That transaction is committed
     * asynchronously.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment
        manager.beginTransaction().show(fragment).commit();
        return fragment
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return codes[position]
    }
}

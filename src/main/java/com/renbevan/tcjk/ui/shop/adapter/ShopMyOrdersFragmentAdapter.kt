/*
 * Gives the orders pager one ShopOrdersFragment per title in codes, each created with its position
 * index. The state pager base saves and restores the fragments and resumes only the current page.
 * instantiateItem also shows each fragment in a separate transaction.
 */
package com.renbevan.tcjk.ui.shop.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.renbevan.tcjk.ui.shop.fragment.ShopOrdersFragment

open class ShopMyOrdersFragmentAdapter(manager: FragmentManager, private val codes: ArrayList<String>) : FragmentStatePagerAdapter(manager,FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    var mFragments = ArrayList<ShopOrdersFragment>()
    var manager: FragmentManager = manager

    /**
     * The base adapter calls this only when no fragment exists for the position. Each call appends
     * to mFragments, so a page rebuilt after being destroyed adds another entry.
     */
    override fun getItem(position: Int): Fragment
            = ShopOrdersFragment.newInstance(position).also { mFragments.add(it) }

    override fun getCount(): Int = codes.size

    override fun getPageTitle(position: Int): CharSequence? = codes[position]

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment
        val ft = manager.beginTransaction()
        // show undoes any earlier hide on this fragment. commit is asynchronous, so the change
        // applies when the transaction runs.
        ft.show(fragment)
        ft.commit()
        return fragment
    }
}

/*
 * ViewPager adapter that saves fragment state and serves pages from a list given through
 * setFragments. Both setters call notifyDataSetChanged themselves, so new fragments or titles
 * reach the pager without an extra step.
 */
package com.renbevan.mvplibrary.ui.adapter

import android.os.Parcelable

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * desc    :基类Adapter ：fragment
 */
open class CommonBaseFragmentStatePagerAdapter(fm: FragmentManager) :
    FragmentStatePagerAdapter(fm) {

    private var fragments: MutableList<Fragment>? = null
    private var titles: MutableList<String>? = null

    override fun getItem(position: Int): Fragment {
        return fragments!![position]
    }

    override fun getCount(): Int {
        fragments?.let {
            return it.size
        } ?: let {
            return 0
        }
    }

    /**
     * Returns an empty title when none are set, but an index beyond the titles list throws.
     */
    override fun getPageTitle(position: Int): CharSequence {
        return titles?.get(position) ?: ""
    }

    fun setFragments(fragments: List<Fragment>) {
        this.fragments = fragments.toMutableList()
        notifyDataSetChanged()
    }

    /**
     * The caller's list is kept as is, so later changes to it appear without calling this again.
     */
    fun setTitles(titles: MutableList<String>) {
        this.titles = titles
        notifyDataSetChanged()
    }

    /**
     * Only delegates to the base implementation.
     */
    override fun saveState(): Parcelable? {
        return super.saveState()
    }

}

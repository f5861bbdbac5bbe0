/*
 * ViewPager adapter that keeps all its fragments in memory, serving a list given through
 * setFragments and optional titles from setTitles. Item ids come from each fragment's hashCode and
 * every position reports POSITION_NONE, so after the caller runs notifyDataSetChanged, a replaced
 * list rebuilds its pages instead of reusing old ones.
 */
package com.renbevan.mvplibrary.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**@desc 基类Adapter ：fragment
 *
 */
open class CommonBaseFragmentPagerAdapter( fm: FragmentManager):FragmentPagerAdapter( fm) {

    private var fragments:MutableList<Fragment>? = null
    private var titles:MutableList<String>? = null

    override fun getCount(): Int {
        return if (fragments == null){
            0
        }else{
            fragments!!.size
        }
    }

    /**
     * Only called for positions below getCount, which is 0 until fragments are set.
     */
    override fun getItem(position: Int): Fragment {
        return fragments!![position]
    }

    /**
     * Returns null when no titles are set; a titles list shorter than the fragments throws.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return titles?.let {
            it.get(position)
        }
    }

    /**
     * Does not notify; the caller must call notifyDataSetChanged for the pager to pick up the new
     * list.
     */
    fun setFragments(fragments:List<Fragment>){
        this.fragments = fragments.toMutableList()
    }

    /**
     * Keeps the caller's list itself, so later edits to it show up in titles.
     */
    fun setTitles(titles: MutableList<String>){
        this.titles = titles
    }


    override fun getItemId(position: Int): Long {
        return if (fragments != null) {
            // A new fragment at the same position gets a new id, so the old one stored under the
            // previous id is not reused.
            fragments!![position].hashCode().toLong()
        } else {
            super.getItemId(position)
        }
    }

    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }


}

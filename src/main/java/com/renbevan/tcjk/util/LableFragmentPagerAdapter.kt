package com.renbevan.tcjk.util

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * pageTitles is never read. Position 0 gets one fixed title, and every other position gets the
 * second title.
 */
class LableFragmentPagerAdapter(
        manager: FragmentManager,
        val fragments: ArrayList<Fragment>,
        private val pageTitles: ArrayList<String>? = null
) : FragmentStatePagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * Return the Fragment associated with a specified position.
     *
     * @param position
     */
    override fun getItem(position: Int): Fragment {
        // Returns the instance held in the list. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only
        // the visible page reaches RESUMED.
        return fragments[position]
    }

    /**
     * Return the number of views available.
     */
    override fun getCount(): Int {
        return fragments.size
    }

    /**
     * This method may be called by the ViewPager to obtain a title string
     * to describe the specified page.
     *
     * @param position The position of the title requested
     * @return A title for the requested page
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return if(position == 0){
            "相关圈子"
        }else{
            "相关内容"
        }
    }
}

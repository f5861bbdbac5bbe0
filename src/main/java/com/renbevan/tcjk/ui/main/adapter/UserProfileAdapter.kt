/*
 * Pages MainPageUserInfo entries in a ViewPager, with one page per list element. onPageSelected
 * records the selected index in currentItem.
 */
package com.renbevan.tcjk.ui.main.adapter

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import com.renbevan.provider.data.healthy.response.MainPageUserInfo

class UserProfileAdapter(
    private val fragment: Fragment,
    private val mainPageUserInfos: ArrayList<MainPageUserInfo>,
    private val itemOnClickListener:((Int) -> Unit)
) : PagerAdapter(), IPageSelect {


    private var currentItem = 0;
    override fun getCount(): Int {
        return mainPageUserInfos.size;
    }

    /**
     * Compares by identity, so instantiateItem must return the page View itself for pages to be
     * matched.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return `object` === view
    }

    /**
     * Hands page creation to the PagerAdapter base class.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        return super.instantiateItem(container, position)
    }

    override fun onPageSelected(position: Int) {
        currentItem = position;
    }


}

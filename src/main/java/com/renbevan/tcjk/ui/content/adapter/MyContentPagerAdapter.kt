/*
 * Backs a three-page pager: page 0 is MyContentFragment, page 1 LastWatchContentFragment and page
 * 2 CollectContentFragment, each created anew whenever the state-saving base adapter asks for it.
 */
package com.renbevan.tcjk.ui.content.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.renbevan.tcjk.ui.content.fragment.CollectContentFragment
import com.renbevan.tcjk.ui.content.fragment.LastWatchContentFragment
import com.renbevan.tcjk.ui.content.fragment.MyContentFragment

class MyContentPagerAdapter(var context: Context, fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return when(position){
            0 -> { MyContentFragment() }
            1 -> { LastWatchContentFragment() }
            else -> {
                CollectContentFragment()
            }
        }
    }

    override fun getCount(): Int {
        return 3
    }

}

/*
 * Search result pager that always reports three pages, each a SearchMedicineGridFragment.
 */
package com.renbevan.tcjk.ui.medicine.adapter

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.renbevan.tcjk.ui.medicine.fragment.SearchMedicineGridFragment

open class MainSearchResultPagerAdapter (var context : Context,fm: FragmentManager) : FragmentStatePagerAdapter(fm){

    override fun getCount(): Int {
        return 3
    }

    /**
     * Position 0 builds newInstance(0), and positions 1 and 2 both build newInstance(1).
     */
    override fun getItem(position: Int): Fragment {
        return if (position == 0){
            SearchMedicineGridFragment.newInstance(0)
        }else {
            SearchMedicineGridFragment.newInstance(1)
        }
    }

}

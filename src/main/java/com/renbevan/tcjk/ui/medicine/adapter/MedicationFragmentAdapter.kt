/*
 * Pager with one page per DrugClassificationRes in titles. Each page is a MedicationGridFragment
 * built from that entry's id, and its tab title formats the entry's name and num.
 */
package com.renbevan.tcjk.ui.medicine.adapter

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.renbevan.provider.data.healthy.response.DrugClassificationRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.medicine.fragment.MedicationGridFragment

import java.util.ArrayList

open class MedicationFragmentAdapter(var context : Context,var titles:ArrayList<DrugClassificationRes>,fm: FragmentManager) : FragmentStatePagerAdapter(fm){

    /**
     * An empty titles list gives no pages.
     */
    override fun getCount(): Int {
        return titles.size
    }

    override fun getItem(position: Int): Fragment {
        return MedicationGridFragment.newInstance(titles[position].id)

    }

    /**
     * The name and num go in as the format arguments of medicine_display_title.
     */
    override fun getPageTitle(position: Int): CharSequence? {

        return context.getString(R.string.medicine_display_title,titles[position].name,titles[position].num)

    }

}

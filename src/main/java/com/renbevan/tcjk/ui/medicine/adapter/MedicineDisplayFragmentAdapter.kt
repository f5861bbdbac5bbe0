/*
 * Pager adapter that makes one MedicineGridViewFragment per category in titles. Every page gets
 * the same medicineId and differs only by the category id.
 */
package com.renbevan.tcjk.ui.medicine.adapter

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.renbevan.provider.data.healthy.response.MedicineCategoryItem
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.medicine.fragment.MedicineGridViewFragment

open class MedicineDisplayFragmentAdapter(
        var context: Context,
        var titles: ArrayList<MedicineCategoryItem>,
        fm: FragmentManager,
        var medicineId: String
) : FragmentStatePagerAdapter(fm){
    override fun getCount(): Int {
        return titles.size
    }

    override fun getItem(position: Int): Fragment {
        return MedicineGridViewFragment.newInstance(medicineId, titles[position].id)
    }

    // 返回tab的标题
    override fun getPageTitle(position: Int): CharSequence? {
        // The tab label fills the medicine_display_title resource with the category name, then its
        // num. The resource's placeholders must take them in that order.
        return context.getString(R.string.medicine_display_title, titles[position].name, titles[position].num)
    }
}

/*
 * Renders each drug entry with its day and time counts, a divider, and a three-column grid of dose
 * times filled by a MoreTimeAdapter. Taps on the two count fields are registered as child clicks,
 * so BaseQuickAdapter delivers them to the owner's item-child click listener.
 */
package com.renbevan.tcjk.ui.medicine.adapter

import android.widget.CheckedTextView
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.tcjk.R
import com.renbevan.tcjk.util.MoreDrugsData

class MoreMedicationAdapter(layoutResId: Int, data:List<MoreDrugsData>? =null)
    : BaseQuickAdapter<MoreDrugsData, BaseViewHolder>(layoutResId,data){
    override fun convert(helper: BaseViewHolder, item: MoreDrugsData) {
        // A new grid adapter is made on every bind and replaces the field, so mMoreAdapter refers
        // only to the most recently bound row's grid.
        mMoreAdapter = MoreTimeAdapter(R.layout.item_medicine_time)
        // The divider is hidden only on the last row and restored on recycled rows.
        if (helper.adapterPosition == data.size - 1) {
            helper.itemView.findViewById<View>(R.id.line).visibility = View.GONE
        } else {
            helper.itemView.findViewById<View>(R.id.line).visibility = View.VISIBLE
        }

        helper.itemView.findViewById<TextView>(R.id.tvDayFrequency).text =
            item.useDay
        helper.itemView.findViewById<TextView>(R.id.tvDayGrain).text =
            item.useTime
        helper.itemView.findViewById<RecyclerView>(R.id.rvDrinkingDrugsTime).run {
            visibility = View.VISIBLE
            layoutManager = GridLayoutManager(mContext,3)
            adapter = mMoreAdapter
        }
        // When timeList is null, the new grid adapter keeps no data and the grid shows empty.
        item.timeList?.apply {
            mMoreAdapter!!.replaceData(this)
        }
        helper.itemView.findViewById<CheckedTextView>(R.id.tvIsExpand).run {
            setOnClickListener {
            }
        }

        helper.addOnClickListener(R.id.tvDayGrain)
        helper.addOnClickListener(R.id.tvDayFrequency)
    }

    var mMoreAdapter: MoreTimeAdapter? = null
}

/*
 * Shows the medicine type tabs from periodTimeList and highlights one of them at a time. The field
 * index holds the selected position; it starts at the value given to the constructor. Tapping a
 * row stores that row as index and reports its position, typeCodeName and typeCode to
 * onItemClickListener. It then rebinds every row so that only the new selection is highlighted.
 */
package com.renbevan.tcjk.ui.medicine.adapter

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renbevan.provider.data.healthy.response.MedicineTypeRes
import com.renbevan.tcjk.R

import java.util.ArrayList

import kotlin.Unit

/**
 * Desc 药品分类头部的Adapter
 */
class MedicineHeaderAdapter(private val activity: Activity,
                            private val periodTimeList: ArrayList<MedicineTypeRes>,
                            private var index: Int,
                            private var onItemClickListener: (position: Int, medicineType: String, medicineCode:String) -> Unit) : RecyclerView.Adapter<MedicineHeaderAdapter.MemberShipViewHolder>() {


    /**
     * A row whose position equals index gets a white background, teal text and the tab indicator
     * below its text. Every other row gets the plain style. Both branches set all three properties
     * because a recycled holder keeps whatever style it had for its previous row.
     */
    override fun onBindViewHolder(holder: MemberShipViewHolder, position: Int) {
        when {
            //如果是选中的就把他背景改变
            index == position -> {
                holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"))
                holder.header.setTextColor(Color.parseColor("#0BC4BD"))
                val drawable = activity.getDrawable(R.mipmap.ic_tab_checked)
                // setCompoundDrawables draws a drawable only inside its bounds. The bounds here
                // are the intrinsic width and the minimum height, so leaving this line out would
                // show no indicator.
                drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.minimumHeight)
                holder.header.setCompoundDrawables(null, null, null, drawable)
            }
            else -> {
                //普通状态
                holder.itemView.setBackgroundColor(Color.parseColor("#fafafa"))
                holder.header.setTextColor(Color.parseColor("#666666"))
                // Clearing the indicator stops a recycled holder that was once the selected row
                // from keeping the tab mark.
                holder.header.setCompoundDrawables(null, null, null, null)
            }
        }
        holder.header.text = periodTimeList[position].typeCodeName
        // Each tap sets index before the callback, so the listener already sees the new selection.
        // The typeCodeName goes in as medicineType and the typeCode as medicineCode. The full
        // refresh afterwards clears the highlight from the row that was selected before.
        holder.itemView.setOnClickListener {
            index = position
            onItemClickListener.invoke(position, periodTimeList[position].typeCodeName,periodTimeList[position].typeCode)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return periodTimeList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberShipViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_medicine_header, parent, false)
        return MemberShipViewHolder(view)
    }


    inner class MemberShipViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        //整各view
        var view: View = view

        //头部View
        var header: TextView = view.findViewById(R.id.header)


    }


}

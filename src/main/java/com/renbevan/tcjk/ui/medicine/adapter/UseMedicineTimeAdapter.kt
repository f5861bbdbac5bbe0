/*
 * Lists medication times as zero-padded HH:MM rows, either collapsed to the first three or fully
 * expanded, and passes each tap to an OnMedicineTimeListener. The index given at construction is
 * returned unchanged with every click, together with the full list.
 */
package com.renbevan.tcjk.ui.medicine.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.MoreTimeData
import com.renbevan.tcjk.R

import java.text.DecimalFormat
import java.util.ArrayList

class UseMedicineTimeAdapter(private val activity: Activity, private val periodTimeList: ArrayList<MoreTimeData>, private var isDisplayMore:Boolean
                             , private var index:Int,private var onMedicineTimeListener: OnMedicineTimeListener)
    : RecyclerView.Adapter<UseMedicineTimeAdapter.MemberShipViewHolder>() {

    fun setDisplayMore(flag:Boolean){//设置是否展开更多医嘱时间
        this.isDisplayMore = flag
        // A full refresh is needed because toggling changes getItemCount, not just the contents of
        // rows.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: UseMedicineTimeAdapter.MemberShipViewHolder, position: Int) {
        val item = periodTimeList[position]

        // For example, hour 9 and minute 5 format as 09:05.
        holder.tvMedicineTime.text = "${DecimalFormat("00").format(item.hour)}:${DecimalFormat("00").format(item.minute)}"

        holder.tvMedicineTime.singleClick {
            onMedicineTimeListener.onClick(position,index,periodTimeList)
        }

    }

    override fun getItemCount(): Int {
        // When collapsed, a list of 5 shows 3 rows and a list of 2 shows 2; when expanded, all
        // rows show.
        return if (isDisplayMore) periodTimeList.size else if (periodTimeList.size>3) 3 else periodTimeList.size
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UseMedicineTimeAdapter.MemberShipViewHolder{
        return MemberShipViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_medicine_time,parent,false))
    }

    inner class MemberShipViewHolder(var view: View) : RecyclerView.ViewHolder(view){
        var tvMedicineTime: TextView = view.findViewById(R.id.tvMedicineTime)
    }

    /**
     * onClick gets the tapped position, the index given at construction and the adapter's own
     * list, not a copy.
     */
    interface OnMedicineTimeListener{
        fun onClick(position: Int,index: Int, list:ArrayList<MoreTimeData>)
    }
}

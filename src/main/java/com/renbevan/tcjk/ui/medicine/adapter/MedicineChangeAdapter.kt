/*
 * Draws a list of medicine type headers and highlights the row whose position equals index. index
 * starts at the constructor value, and a value outside the list highlights no row. A tap moves
 * index to that row and passes its position, typeCodeName and typeCode to the callback. Every row
 * is then rebound so only the new row shows the highlight.
 */
package com.renbevan.tcjk.ui.medicine.adapter

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renbevan.provider.data.healthy.response.TargetMedicineTypeRes
import com.renbevan.tcjk.R

import java.util.ArrayList

/**
 * 药物类型适配器
 */
class MedicineChangeAdapter(
    private val activity: Activity,
    private val periodTimeList: ArrayList<TargetMedicineTypeRes>,
    private var index: Int,
    private var onItemClickListener: ((Int,String,String) -> Unit)
) :
    RecyclerView.Adapter<MedicineChangeAdapter.MemberShipViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberShipViewHolder {
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.item_medicine_header, parent, false)
        return MemberShipViewHolder(view)
    }

    override fun onBindViewHolder(holder: MemberShipViewHolder, position: Int) {
        if (index == position) {
            holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"))
            holder.header.setTextColor(Color.parseColor("#0BC4BD"))
            val drawable = activity.getDrawable(R.mipmap.ic_tab_checked)
            // setCompoundDrawables draws nothing without bounds, so the bounds come from the
            // drawable's intrinsic width and minimum height.
            drawable?.setBounds(
                0,
                0,
                drawable.intrinsicWidth,
                drawable.minimumHeight
            )
            holder.header.setCompoundDrawables(null, null, null, drawable)
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#fafafa"))
            holder.header.setTextColor(Color.parseColor("#666666"))
            // Holders are reused, so the indicator must be cleared here or a recycled row could
            // keep it.
            holder.header.setCompoundDrawables(null, null, null, null)
        }
        holder.header.text = periodTimeList[position].typeCodeName
        holder.itemView.setOnClickListener {
            index = position
            // Both fields are force-unwrapped, so a null name or code throws on tap.
            onItemClickListener.invoke(position,periodTimeList[position].typeCodeName!!,periodTimeList[position].typeCode!!)
            // Example: with index 0, tapping row 2 sets index to 2, row 0 rebinds grey and row 2
            // rebinds white.
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return periodTimeList.size
    }

    inner class MemberShipViewHolder(var view: View) : RecyclerView.ViewHolder(view) {

        var header: TextView = view.findViewById(R.id.header)
    }


}

/*
 * Shows a list of period labels, each with a checked or unchecked icon and text colour, and keeps
 * exactly one zero-based selectedIndex. A tap sends the one-based position to itemOnClickListener,
 * moves the selection to that row and redraws every row. Only the row matching selectedIndex is
 * drawn as checked, so the highlight moves with each tap.
 */
package com.renbevan.tcjk.ui.health.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.renbevan.tcjk.R

class BloodSugarPeriodOfTimeAdapter(
    private val context: Context,
    private val periodTimeList: Array<String>,
    private var selectedIndex: Int,
    private val itemOnClickListener: (Int) -> Unit
) :
    RecyclerView.Adapter<BloodSugarPeriodOfTimeAdapter.MemberShipViewHolder>() {

    override fun getItemCount(): Int = periodTimeList.size

    inner class MemberShipViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var view = view
        var iv_period_time: ImageView = view.findViewById(R.id.iv_period_time)
        var tv_period_time: TextView = view.findViewById(R.id.tv_period_time)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MemberShipViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_blood_sugar_period_of_time, parent, false)
        return MemberShipViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: MemberShipViewHolder,
        position: Int
    ) {
        holder.tv_period_time.text = periodTimeList[position]
        // An initial selectedIndex outside 0 until periodTimeList.size, such as -1, leaves every
        // row unchecked until the first tap.
        if (selectedIndex != position) {
            Glide.with(context).load(R.drawable.blood_sugar_un_checked).into(holder.iv_period_time)
            holder.tv_period_time.setTextColor(context.resources.getColor(R.color.color_66))
        } else {
            Glide.with(context).load(R.drawable.blood_sugar_checked).into(holder.iv_period_time)
            holder.tv_period_time.setTextColor(context.resources.getColor(R.color.health_file_primary_color))
        }
        holder.itemView.setOnClickListener {
            // The callback gets one-based values, so tapping the third label reports 3, while
            // selectedIndex stores 2.
            itemOnClickListener(position + 1)
            selectedIndex = position
            // A full refresh is needed because the row that was selected before must also be
            // redrawn back to unchecked, not just the tapped row.
            notifyDataSetChanged()
        }
    }
}

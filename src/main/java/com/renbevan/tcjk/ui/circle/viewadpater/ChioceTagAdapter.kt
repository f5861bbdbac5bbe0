/*
 * Renders CircleTagEntity items as text chips whose selected look comes from each entity's
 * isSelected. A tap hands the position and entity to block; the adapter never changes isSelected
 * itself, so the caller must update it and notify.
 */
package com.renbevan.tcjk.ui.circle.viewadpater

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.provider.data.healthy.response.CircleTagEntity
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R

class ChioceTagAdapter(
    var activity: Activity,
    var list: ArrayList<CircleTagEntity>,
    var block: (position: Int, tag: CircleTagEntity) -> Unit
) : RecyclerView.Adapter<ChioceTagAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(activity).inflate(R.layout.item_chioce_tag_layout, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvTxt.text = list[position].tag
        holder.tvTxt.isSelected = list[position].isSelected
        // The position is the one captured at bind time, so list edits need a notify call to keep
        // it current.
        holder.tvTxt.singleClick { block(position, list[position]) }
    }

    override fun getItemCount() = list.size
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var tvTxt: TextView = itemView.findViewById(R.id.tv_txt)
    }
}

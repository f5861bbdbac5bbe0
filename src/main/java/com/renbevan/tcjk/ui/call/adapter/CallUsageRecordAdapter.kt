/*
 * Binds a list of call usage records to rows built from item_call_usage_record. onCreateViewHolder
 * inflates a row, and the ViewHolder looks up its four views once. onBindViewHolder then fills
 * those views from the record at that position. The list is held by reference, so a caller that
 * changes it must notify the adapter itself.
 */
package com.renbevan.tcjk.ui.call.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renbevan.provider.data.healthy.response.CallUsageRecordRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadHeadPortrait

class CallUsageRecordAdapter(private val recordList: ArrayList<CallUsageRecordRes>) : RecyclerView.Adapter<CallUsageRecordAdapter.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself while still
        // applying the parent's layout params.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_call_usage_record, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val record = recordList[position]
        holder.ivHeader.loadHeadPortrait(record.headImgUrl)
        holder.tvNickname.text = record.userName
        // createTime is shown as given, unformatted, after a fixed label meaning usage time.
        holder.tvUsageTime.text = "使用时间：${record.createTime}"
        holder.tvFamilyName.text = record.familyName
    }

    override fun getItemCount() = recordList.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looking the views up once per holder keeps each bind from searching the view tree again.
         */
        val ivHeader: ImageView = itemView.findViewById(R.id.iv_header)
        val tvNickname: TextView = itemView.findViewById(R.id.tv_nickname)
        val tvUsageTime: TextView = itemView.findViewById(R.id.tv_usage_time)
        val tvFamilyName: TextView = itemView.findViewById(R.id.tv_family_name)


    }
}

/*
 * Shows circle search results as rows with avatar, name, summary and member count, and reports row
 * taps to the caller's callback. The adapter keeps the list reference it is given, so the owner
 * can change that list and then notify the adapter. The activity parameter is stored but not read
 * in the adapter itself.
 */
package com.renbevan.tcjk.ui.label.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.request.CircleWithTagReq
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadHeadPortrait

//搜索圈子结果列表
class CircleListAdapter(
    private val circleList: List<CircleWithTagReq>,
    private val activity: Activity,
    private val itemClickListener: (CircleWithTagReq) -> Unit
) : RecyclerView.Adapter<CircleListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The click listener is attached once per holder, so it reads adapterPosition when the tap
        // happens rather than capturing a bind position that goes stale when the holder is
        // recycled.
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_circle_with_label, parent, false)).apply {
            itemLayout.singleClick {
                val position = this.adapterPosition
                val req = circleList[position]
                itemClickListener(req)
            }
        }
    }

    override fun getItemCount(): Int {
        return circleList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val circle = circleList[position]
        holder.iv_circle_head.loadHeadPortrait(circle.groupUrl)
        holder.tv_circle_name.text = circle.groupName
        holder.tv_circle_summary.text = circle.groupIntroduce

        // The member-count text is written only when peopleNum is non-null.
        val peopleNum = circle.peopleNum
        peopleNum?.let {
            // Counts below 10000 are shown as is. Larger counts are shown in units of 10000 with
            // one decimal, for example 12345 becomes 1.2345 and is shown as 1.2万人.
            if (peopleNum < 10000) {
                holder.tv_circle_people_number.text = "成员：${peopleNum}人"
            } else {
                holder.tv_circle_people_number.text =
                    "成员：${(String.format("%.1f", peopleNum / 10000.0))}万人"
            }
        }
    }

    /**
     * Looks up the row's views once per holder so that binding does not repeat findViewById.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemLayout = itemView
        val iv_circle_head: ImageView = itemView.findViewById(R.id.iv_circle_head)
        val tv_circle_name: TextView = itemView.findViewById(R.id.tv_circle_name)
        val tv_circle_people_number: TextView = itemView.findViewById(R.id.tv_circle_people_number)
        val tv_circle_summary: TextView = itemView.findViewById(R.id.tv_circle_summary)
    }
}

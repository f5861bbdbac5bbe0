/*
 * Shows one row per entry in dataList and reports taps as adapter positions through
 * itemClickListener. Each row fills its title, content and publish-time views with fixed text, and
 * the first three positions display a top flag.
 */
package com.renbevan.tcjk.ui.circle.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.provider.data.healthy.response.CircleSelectionSolutionListRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R

class QAAdapter(
    private val context: Context,
    private val dataList: ArrayList<CircleSelectionSolutionListRes>,
    private val itemClickListener: (Int) -> Unit
) :
    RecyclerView.Adapter<QAAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_q_a_with_circle, parent, false)
        val viewHolder = ViewHolder(view)
        // The listener is attached once per holder. adapterPosition is read at tap time, so a
        // moved row reports its current position, and the value is RecyclerView.NO_POSITION if the
        // row is no longer bound.
        view.singleClick {
            itemClickListener.invoke(viewHolder.adapterPosition)
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvTitle.text = "高血糖饮食应该注意哪些高血糖饮食应该注意哪些应该注意哪应该注意哪应该注意"
        holder.tvContent.text =
            "高血糖的饮食禁忌包括以下几个方面：一、患者不要吃含糖比较丰富的食品，因为它们对血糖影响是非常明显的。"
        holder.tvPublishTime.text = "发布于：2021.03.19"
        // Positions 0 to 2 show the flag, and later positions hide it while keeping its space.
        // Both branches are needed because holders are recycled.
        if (position < 3) {
            holder.flagTop.visibility = View.VISIBLE
        } else {
            holder.flagTop.visibility = View.INVISIBLE
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvTitle: TextView = view.findViewById(R.id.tvTitle)
        val tvContent: TextView = view.findViewById(R.id.tvContent)
        val flagTop: TextView = view.findViewById(R.id.flagTop)
        val tvPublishTime: TextView = view.findViewById(R.id.tvPublishTime)
    }
}

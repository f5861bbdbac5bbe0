/*
 * Shows medicine plan log entries as a vertical timeline. Each row shows the operate time and
 * content joined by a colon. Dots above and below the row are hidden at the ends, so the line
 * starts at the first entry and stops at the last. A null list counts as empty.
 */
package com.renbevan.tcjk.ui.health.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.provider.data.healthy.response.MedicinePlanLog
import com.renbevan.tcjk.R
import java.util.ArrayList

/**
 * periodTimeList may be null. getItemCount then returns 0, so RecyclerView never binds a row for a
 * null list.
 */
class HealthPlanAdapter(
    private val activity: Activity,
    private val periodTimeList: ArrayList<MedicinePlanLog>?
) : RecyclerView.Adapter<HealthPlanAdapter.MemberShipViewHolder>() {
    inner class MemberShipViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        var time = view.findViewById<TextView>(R.id.time)
        var updot = view.findViewById<View>(R.id.top_dot)
        var bottomDot = view.findViewById<View>(R.id.bottom_dot)
    }

    override fun onBindViewHolder(holder: MemberShipViewHolder, position: Int) {
        val dataItem = periodTimeList!![position]

        // The text is built as operateTime, then ": ", then content.
        holder.time.text = dataItem.operateTime + ": " + dataItem.content

        // The single-item case must come first, since its one row is both first and last and needs
        // both dots hidden. For size 3, row 0 hides the top dot, row 1 shows both dots and row 2
        // hides the bottom dot.
        when {
            periodTimeList.size == 1 -> {
                holder.updot.visibility = View.GONE
                holder.bottomDot.visibility = View.GONE
            }

            position == 0 -> {
                holder.updot.visibility = View.GONE
                holder.bottomDot.visibility = View.VISIBLE
            }

            position == periodTimeList.size - 1 -> {
                holder.updot.visibility = View.VISIBLE
                holder.bottomDot.visibility = View.GONE
            }
            else -> {
                holder.updot.visibility = View.VISIBLE
                holder.bottomDot.visibility = View.VISIBLE
            }
        }
    }

    /**
     * A null list gives zero rows.
     */
    override fun getItemCount() = periodTimeList?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberShipViewHolder {
        return MemberShipViewHolder(
            (LayoutInflater.from(activity))
                .inflate(R.layout.item_medicine_plan_record, parent, false)
        )
    }
}

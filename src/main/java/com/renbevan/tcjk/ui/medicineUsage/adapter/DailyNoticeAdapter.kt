/*
 * Lists a day's medication reminders. Each row shows the reminder's hour and minute, a status
 * badge and a summary of the medications due. Only rows whose status is neither 2 nor 3 show an
 * ignore button. Tapping it reports the row's adapter position to the caller, which owns the list
 * and decides what to do next. Each bind parses the reminder time string again and needs a
 * non-null context for the badge colors.
 */
package com.renbevan.tcjk.ui.medicineUsage.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView

import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.DailyNoticeRes
import com.renbevan.tcjk.R

import java.text.SimpleDateFormat

class DailyNoticeAdapter(
    private val context: Context?,
    private val dataList: List<DailyNoticeRes>,
    private val itemIgnoreListener:(position: Int) -> Unit
)
    :RecyclerView.Adapter<DailyNoticeAdapter.ViewHolder>(){

    class ViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        val tvTime:TextView = itemView.findViewById(R.id.tv_time)
        val usageState:TextView = itemView.findViewById(R.id.usage_state)
        val tvSummary:TextView = itemView.findViewById(R.id.tv_summary)
        val btnIgnore:TextView = itemView.findViewById(R.id.btn_ignore)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_daily_notice, parent, false)
        val holder = ViewHolder(view)

        // The handler is set once per holder and reads adapterPosition when tapped, so it follows
        // the holder across rebinds.
        singleClick(holder.btnIgnore){
            val p = holder.adapterPosition
            itemIgnoreListener(p)
        }
        return holder
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = dataList[position]

        //显示用药提醒时间
        val dateStr = data.reminderTime
        // reminderTime must match the year-month-day hour:minute:second pattern. Only hour and
        // minute are shown, so a value ending in 08:30:00 shows 08:30.
        val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateStr)
        val showTime = SimpleDateFormat("HH:mm").format(date)
        holder.tvTime.text = showTime
        //显示用药状态
        when(data.status) {
            /**
             * 2:已用  3：未用
             */
            2 -> {
                holder.usageState.text = "已用药"
                holder.usageState.setBackgroundResource(R.drawable.bg_plan_end_green)
                holder.usageState.setTextColor(
                    AppCompatResources.getColorStateList(context!!, R.color.color0BC4BE))
                // Visibility is set in every branch, so a recycled row never keeps an ignore
                // button from a pending row.
                holder.btnIgnore.visibility = View.GONE
            }
            3 -> {
                holder.usageState.text = "未用药"
                holder.usageState.setBackgroundResource(R.drawable.bg_plan_end_orange)
                holder.usageState.setTextColor(
                    AppCompatResources.getColorStateList(context!!, R.color.color_ffa763))
                holder.btnIgnore.visibility = View.GONE
            }
            else -> {
                // Any status other than 2 or 3, including unknown codes, is treated as pending.
                // This is the only case where the ignore button is visible.
                holder.usageState.text = "待用药"
                holder.usageState.setBackgroundResource(R.drawable.bg_plan_end_gray)
                holder.usageState.setTextColor(
                    AppCompatResources.getColorStateList(context!!, R.color.gray999))
                holder.btnIgnore.visibility = View.VISIBLE
            }
        }

        //显示药品名称
        val summary = StringBuilder()
        // A null medication list leaves the summary empty. Each entry becomes the name followed by
        // a bracket: usageDay fills the times-per-day slot, and usageTimes plus units fill the
        // per-dose amount. Every entry, the last included, is followed by two spaces. For example,
        // usageDay 3 and usageTimes 1 give name(每日3次，每次1 plus the unit and a closing bracket.
        data.medications?.let {
            for(medication in it) {
                summary.append(medication.medicationName)
                    .append("(")
                    .append("每日")
                    .append(medication.usageDay)
                    .append("次，每次")
                    .append(medication.usageTimes)
                    .append(medication.units)
                    .append(")")
                    .append("  ")
            }
        }
        // The text is set on every bind, so a recycled row never keeps the previous row's summary,
        // even when the list is null.
        holder.tvSummary.text = summary.toString()
    }

}

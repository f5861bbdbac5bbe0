/*
 * Binds a list of medication-usage records into RecyclerView rows, each with a readable timestamp,
 * a colored status label and a one-line medication summary. onCreateViewHolder inflates a row and
 * caches its three text views in ViewHolder. onBindViewHolder reads the record at the position,
 * formats its time through getRealString and builds the summary text. getRealString compares the
 * record's date with today and yesterday from the device clock, so the same record can show a
 * different label on a later day.
 */
package com.renbevan.tcjk.ui.medicineUsage.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView

import com.renbevan.provider.data.healthy.response.Detail
import com.renbevan.tcjk.R

import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * The records list is read by index on every bind, so callers that change it must notify the
 * adapter before rows refresh.
 */
class MedicineUsageRecordAdapter(
    private val context: Context?,
    private val records: ArrayList<Detail>,
    private val block: (Int) -> Unit
) :
    RecyclerView.Adapter<MedicineUsageRecordAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTime: TextView = itemView.findViewById(R.id.tv_time)
        val usageState: TextView = itemView.findViewById(R.id.usage_state)
        val tvSummary: TextView = itemView.findViewById(R.id.tv_summary)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_medicine_usage_record, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return records.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = records[position]
        holder.tvTime.text = getRealString(item.medicationTime)
        // Only status 2 and 3 set the label. Any other status clears the label's text and
        // background.
        when(item.status){
            2 -> {
                holder.usageState.text = "已用药"
                holder.usageState.setBackgroundResource(R.drawable.bg_plan_end_green)
                // The context!! here means binding a status 2 or 3 record throws if the adapter
                // was built with a null context.
                holder.usageState.setTextColor(
                    AppCompatResources.getColorStateList(
                        context!!,
                        R.color.color0BC4BE
                    )
                )
            }
            3 -> {
                holder.usageState.text = "未用药"
                holder.usageState.setBackgroundResource(R.drawable.bg_plan_end_orange)
                holder.usageState.setTextColor(
                    AppCompatResources.getColorStateList(
                        context!!,
                        R.color.color_ffa763
                    )
                )
            }
            else -> {
                holder.usageState.text = ""
                holder.usageState.setBackgroundResource(0)
            }
        }
        // Each medication is appended in list order with two trailing spaces. For example, name X
        // with usageDay 3, usageTimes 1 and units 片 gives 服药X(每日3次，每次1片) followed by the spaces,
        // and a null medications list leaves just 服药.
        val sb = StringBuilder()
        sb.append("服药")
        item.medications?.forEach {
            sb.append(it.medicationName)
            sb.append("(每日")
            sb.append(it.usageDay)
            sb.append("次，每次")
            sb.append(it.usageTimes)
            sb.append(it.units)
            sb.append(")  ")
        }
        holder.tvSummary.text =sb.toString()
    }

    private fun getRealString(time: String?): String {
        // A null or empty time gives an empty label without any parsing.
        if (time.isNullOrEmpty()) return ""
        val calendar: Calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_MONTH, 0)
        val todayOfYear: Int = calendar.get(Calendar.DAY_OF_YEAR)
        val todayYear: Int = calendar.get(Calendar.YEAR)
        // 前一天的年份与日期，跨年时也能识别昨天
        calendar.add(Calendar.DAY_OF_MONTH, -1)
        val yesterdayOfYear: Int = calendar.get(Calendar.DAY_OF_YEAR)
        val yesterdayYear: Int = calendar.get(Calendar.YEAR)
        // The raw time must match this pattern, or parse throws and the bind fails.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val parse = format.parse(time)
        calendar.time = parse

        val targetOfYear: Int = calendar.get(Calendar.DAY_OF_YEAR)
        val targetYear: Int = calendar.get(Calendar.YEAR)
        // For today and yesterday, the clock part is cut straight from the raw string, from the
        // space up to the last colon. A time part of 08:30:15 gives text that starts with that
        // space and ends at 08:30, with the seconds dropped. Older dates are reformatted from the
        // parsed Date.
        return if (todayYear == targetYear && todayOfYear == targetOfYear) {
            "今天 ${time.substring(time.indexOf(" "), time.lastIndexOf(":"))}"
        } else if (yesterdayYear == targetYear && yesterdayOfYear == targetOfYear) {
            "昨天 ${time.substring(time.indexOf(" "), time.lastIndexOf(":"))}"
        } else {
            SimpleDateFormat("yyyy.MM.dd HH:mm").format(parse)
        }
    }
}

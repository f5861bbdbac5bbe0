/*
 * Shows each medicine of the shared list with two counters and writes every tap straight into that
 * Medication, redrawing only the tapped row's two texts through show. Nothing is copied, so the
 * screen that owns the list sees the changes without any callback.
 */
package com.renbevan.tcjk.ui.medicineUsage.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.renbevan.provider.data.healthy.response.Medication
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R

/**
 * The dosage of each chosen medicine: times a day and amount a time, each set with minus and
 * plus. The edits are written into the shared list, which the screen passes on.
 */
class MedicineDosageAdapter(private val context: Context, private val medicines: ArrayList<Medication>) :
    RecyclerView.Adapter<MedicineDosageAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val medicineCover: ImageView = itemView.findViewById(R.id.medicine_cover)
        val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        val tvTimesPerDay: TextView = itemView.findViewById(R.id.tv_times_per_day)
        val ivTimesMinus: ImageView = itemView.findViewById(R.id.iv_times_minus)
        val ivTimesPlus: ImageView = itemView.findViewById(R.id.iv_times_plus)
        val tvCountPerTime: TextView = itemView.findViewById(R.id.tv_count_per_time)
        val ivCountMinus: ImageView = itemView.findViewById(R.id.iv_count_minus)
        val ivCountPlus: ImageView = itemView.findViewById(R.id.iv_count_plus)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_medicine_dosage, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = medicines.size

    /**
     * The listeners are set anew on each bind and replace those of the row the holder showed
     * before, so a tap always changes the item bound now.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = medicines[position]
        Glide.with(context)
            .load(item.medicationImage)
            .error(R.mipmap.default_glide)
            .into(holder.medicineCover)
        holder.tvTitle.text = item.medicationName
        show(holder, item)
        // Each count stays between 1 and 99.
        holder.ivTimesMinus.singleClick {
            // A null usageDay counts as 1: minus gives 0, which is clamped back to 1, and plus
            // gives 2.
            item.usageDay = ((item.usageDay ?: 1) - 1).coerceIn(1, 99)
            show(holder, item)
        }
        holder.ivTimesPlus.singleClick {
            item.usageDay = ((item.usageDay ?: 1) + 1).coerceIn(1, 99)
            show(holder, item)
        }
        holder.ivCountMinus.singleClick {
            // usageTimes is text, and an unreadable or null value counts as 1, so "2" plus gives
            // "3" and "x" plus gives "2".
            item.usageTimes = ((item.usageTimes?.toIntOrNull() ?: 1) - 1).coerceIn(1, 99).toString()
            show(holder, item)
        }
        holder.ivCountPlus.singleClick {
            item.usageTimes = ((item.usageTimes?.toIntOrNull() ?: 1) + 1).coerceIn(1, 99).toString()
            show(holder, item)
        }
    }

    private fun show(holder: ViewHolder, item: Medication) {
        holder.tvTimesPerDay.text = "${item.usageDay ?: 1}次"
        // Nulls show as 1 with no unit; a usageTimes of "2" with units 片 shows 2片.
        holder.tvCountPerTime.text = "${item.usageTimes ?: 1}${item.units ?: ""}"
    }
}

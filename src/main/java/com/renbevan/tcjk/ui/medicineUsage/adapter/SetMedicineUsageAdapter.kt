/*
 * Lists the medications whose usage is being set. Each Medication's image, name, indication, daily
 * frequency and per-dose amount is bound into an item_set_medicine_usage row; nothing is cached,
 * so every bind reads the current list entry.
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
import com.renbevan.tcjk.R

class SetMedicineUsageAdapter(private val context: Context?, private val medicines: ArrayList<Medication>, private val block: (Int) -> Unit) : RecyclerView.Adapter<SetMedicineUsageAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val medicineCover: ImageView = itemView.findViewById<ImageView>(R.id.medicine_cover)
        val tvTitle: TextView = itemView.findViewById<TextView>(R.id.tv_title)
        val tvIntroduction: TextView = itemView.findViewById<TextView>(R.id.tv_introduction)
        val tvTimesPerDay: TextView = itemView.findViewById<TextView>(R.id.tv_times_per_day)
        val tvCountPerTime: TextView = itemView.findViewById<TextView>(R.id.tv_count_per_time)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_set_medicine_usage, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return medicines.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = medicines[position]
        // Glide needs a context, so with a null context no image is requested for the row. A
        // failed load shows picture_error_small in place of the medication image.
        if (context != null) {
            Glide.with(context)
                    .load(item.medicationImage)
                    .error(R.drawable.picture_error_small)
                    .into(holder.medicineCover)
        }
        holder.tvTitle.text = item.medicationName
        // A null indication and an empty indication both produce an explicit empty string.
        // Recycled rows are therefore always overwritten and never keep an earlier item's text.
        if (item.indication == null || item.indication!!.length == 0) {
            holder.tvIntroduction.text = ""
        }
        else {
            holder.tvIntroduction.text=item.indication
        }
        // The labels read "per day" and "per dose". For example, usageDay 3 gives 每天：3次, and
        // usageTimes 2 with units 粒 gives 每次：2粒. The values are inserted by string templates, so a
        // null value prints as "null".
        holder.tvTimesPerDay.text = "每天：${item.usageDay}次"
        holder.tvCountPerTime.text = "每次：${item.usageTimes}${item.units}"
    }

}

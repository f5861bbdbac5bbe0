/*
 * Shows one row per medication with its picture, its name and a count text built from usageTimes
 * and units. Each holder is inflated from item_medicine_usage_notice. The rows are read straight
 * from medicines, so the list's size sets the row count.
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

class MedicineUsageNoticeAdapter(private val context: Context?,private val medicines:ArrayList<Medication>,private val block: (Int) -> Unit) :
    RecyclerView.Adapter<MedicineUsageNoticeAdapter.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivCover: ImageView = itemView.findViewById(R.id.iv_cover)
        val tvSummary: TextView = itemView.findViewById(R.id.tv_summary)
        val tvCount: TextView = itemView.findViewById(R.id.tv_count)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_medicine_usage_notice,parent,false)

        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return medicines.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val medicine = medicines[position]
        // Glide.with needs a non-null context. With no context the picture is not loaded, but the
        // texts below are still set.
        if (context != null) {
            Glide.with(context).load(medicine.medicationImage).into(holder.ivCover)
        }

        // Example: usageTimes 1 and units "盒" give "1盒".
        holder.tvCount.text = "${medicine.usageTimes}${medicine.units}"
        holder.tvSummary.text = medicine.medicationName

    }
}

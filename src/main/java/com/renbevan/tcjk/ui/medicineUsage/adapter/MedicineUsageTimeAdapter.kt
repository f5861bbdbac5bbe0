/*
 * Shows a list of time strings as clickable text rows, picking one of two row layouts from
 * layoutType and reporting the tapped row's position to the caller through block.
 */
package com.renbevan.tcjk.ui.medicineUsage.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R

/**
 * A layoutType of 1 inflates item_medicine_usage_time and any other value inflates
 * item_medicine_usage_time2. timeStrings is read directly on each bind, so the caller must notify
 * the adapter after changing it.
 */
class MedicineUsageTimeAdapter(private val context: Context?, val timeStrings: ArrayList<String>,val layoutType:Int,private val block: (Int) -> Unit) : RecyclerView.Adapter<MedicineUsageTimeAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val btnTimeSelector: TextView = itemView.findViewById<TextView>(R.id.btn_time_selector)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layout:View;
        if (layoutType == 1){
            layout = LayoutInflater.from(context).inflate(R.layout.item_medicine_usage_time, parent, false)
        }else{
            layout = LayoutInflater.from(context).inflate(R.layout.item_medicine_usage_time2, parent, false)
        }

        var holder = ViewHolder(layout)
        // The listener is attached once per holder, not on each bind. It reads adapterPosition at
        // click time, so it reports the row's current position rather than the position the holder
        // was created for.
        holder.btnTimeSelector.singleClick{
            block(holder.adapterPosition)
        }
        return holder
    }

    override fun getItemCount(): Int {
        return timeStrings.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.btnTimeSelector.text = timeStrings[position]
    }
}

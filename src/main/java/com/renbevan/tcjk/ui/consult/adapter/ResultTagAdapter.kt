/*
 * Shows a list of strings as rows in a RecyclerView, one inflated symptom item per string with its
 * text set from the list; it has no click handling.
 */
package com.renbevan.tcjk.ui.consult.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renbevan.tcjk.R

/**
 * data is a public var, and the item count is read from data.size, so after replacing it the
 * caller must notify the adapter.
 */
class ResultTagAdapter(var data: List<String>) : RecyclerView.Adapter<ResultTagAdapter.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_item_symptom, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.tvText.text = data[position]
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


        val tvText: TextView = itemView.findViewById(R.id.tvText)
    }

}

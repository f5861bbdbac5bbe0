/*
 * Shows the name of each result. A click passes the row's index in results to the owner, who looks
 * up the entry. Holders are created once and reused, so the position is read at click time.
 */
package com.renbevan.tcjk.ui.main.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.provider.data.healthy.response.WikiSecondDataRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R

/**
 * The wiki entries found by a search, one name per row.
 */
class WikiSearchResultAdapter(private val context: Context?,
                              private val results: ArrayList<WikiSecondDataRes>,
                              private val itemClickListener: (Int) -> Unit)
    : RecyclerView.Adapter<WikiSearchResultAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.tv_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_wiki_search_result, parent, false)
        val holder = ViewHolder(itemView)
        // Passed on unchecked: for a row being removed it can be NO_POSITION (-1).
        itemView.singleClick { itemClickListener.invoke(holder.adapterPosition) }
        return holder
    }

    override fun getItemCount(): Int = results.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvName.text = results[position].name
    }
}

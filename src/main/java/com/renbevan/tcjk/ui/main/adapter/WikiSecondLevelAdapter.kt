/*
 * The grouping works only if the list is sorted by initial, because each entry is compared only
 * with the entry before it. Clicks pass the row's index in entries to the owner.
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
 * The entries of a wiki category, grouped under their pinyin initial: the initial shows above
 * the first entry of each group.
 */
class WikiSecondLevelAdapter(private val context: Context?,
                             private val entries: ArrayList<WikiSecondDataRes>,
                             private val itemClickListener: (Int) -> Unit)
    : RecyclerView.Adapter<WikiSecondLevelAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvPy: TextView = itemView.findViewById(R.id.tv_py)
        val tvName: TextView = itemView.findViewById(R.id.tv_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_wiki_second_level, parent, false)
        val holder = ViewHolder(itemView)
        // The position is read at click time and passed on unchecked.
        itemView.singleClick { itemClickListener.invoke(holder.adapterPosition) }
        return holder
    }

    override fun getItemCount(): Int = entries.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val entry = entries[position]
        val py = entry.py ?: ""
        // The first row has no previous initial (null), so any non-empty initial shows there. A
        // missing initial reads as empty.
        val previousPy = if (position > 0) entries[position - 1].py ?: "" else null
        holder.tvPy.text = py
        // Example: initials A, A, B show the header on rows 0 and 2 only. An empty initial never
        // shows a header.
        holder.tvPy.visibility = if (py.isNotEmpty() && py != previousPy) View.VISIBLE else View.GONE
        holder.tvName.text = entry.name
    }
}

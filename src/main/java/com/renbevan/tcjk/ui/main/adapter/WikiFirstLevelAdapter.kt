/*
 * A click hands the row's position to the owner, which is expected to call setSelectedPosition;
 * the adapter never changes the selection by itself. The selected state is set on the row and on
 * its text, so the layout's state drawables do the highlighting.
 */
package com.renbevan.tcjk.ui.main.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R

/**
 * The wiki's category column: one name per row, the selected row highlighted.
 */
class WikiFirstLevelAdapter(private val context: Context?,
                            private val categories: ArrayList<String>,
                            private val itemClickListener: (Int) -> Unit)
    : RecyclerView.Adapter<WikiFirstLevelAdapter.ViewHolder>() {

    /**
     * Starts on the first row.
     */
    private var selectedPosition = 0

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.tv_name)
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        // Rebinds every row, so the old selection and the new one both update.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_wiki_first_level, parent, false)
        val holder = ViewHolder(itemView)
        // The position is read at click time. For a row being removed it can be NO_POSITION (-1),
        // and it is passed on unchecked.
        itemView.singleClick { itemClickListener.invoke(holder.adapterPosition) }
        return holder
    }

    override fun getItemCount(): Int = categories.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvName.text = categories[position]
        holder.itemView.isSelected = position == selectedPosition
        holder.tvName.isSelected = position == selectedPosition
    }
}

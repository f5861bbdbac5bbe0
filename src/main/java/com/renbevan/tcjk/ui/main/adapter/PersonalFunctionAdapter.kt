/*
 * Binds a RecyclerView of function entries. Each row shows the entry's icon and title, plus a dot
 * when hasChange is true. A tap reports the row's adapter position through itemClickListener. The
 * click handler is attached once per holder in onCreateViewHolder and reads the position only when
 * tapped, so it stays correct after the holder is rebound to another row.
 */
package com.renbevan.tcjk.ui.main.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.FunctionItem
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadImageUrl

class PersonalFunctionAdapter(private val functions: ArrayList<FunctionItem>, private val itemClickListener: (position: Int) -> Unit) :
RecyclerView.Adapter<PersonalFunctionAdapter.ViewHolder>() {

override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_personal_function, parent, false)
    val viewHolder = ViewHolder(view)
    // adapterPosition is read at tap time; RecyclerView reports NO_POSITION (-1) while the row is
    // being removed or relaid out.
    view.singleClick {
        itemClickListener(viewHolder.adapterPosition)
    }
    return viewHolder
}

override fun getItemCount(): Int = functions.size

override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    val item = functions[position]
    holder.ivCover.loadImageUrl(item.icon)
    holder.tvTitle.text = item.title
    // A null hasChange counts as false; the explicit GONE branch matters because recycled holders
    // may still show a dot from an earlier row.
    if (item.hasChange?.let { it } == true) {
        holder.dot.visibility = View.VISIBLE
    } else {
        holder.dot.visibility = View.GONE
    }
}

class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val ivCover: ImageView = itemView.findViewById(R.id.iv_cover)
    val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
    val dot: ImageView = itemView.findViewById(R.id.dot)
}

}

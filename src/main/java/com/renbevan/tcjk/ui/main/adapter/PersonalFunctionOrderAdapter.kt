/*
 * Shows a caller-owned list of FunctionItem entries as rows with an icon, a title and a dot
 * marker, and reports taps to the callback as an adapter position. onCreateViewHolder attaches the
 * tap handler once per holder, and onBindViewHolder fills each row from the list on every bind.
 */
package com.renbevan.tcjk.ui.main.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.provider.data.healthy.response.FunctionItem
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadImageUrl

class PersonalFunctionOrderAdapter(
    private val functions: ArrayList<FunctionItem>,
    private val itemClickListener: (position: Int) -> Unit
) : RecyclerView.Adapter<PersonalFunctionOrderAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_personal_order_function, parent, false)
        return ViewHolder(itemView).apply {
            itemView.run {
                singleClick {
                    // The position is read when the tap happens, so it follows later moves in the
                    // list; a holder that is not bound reports RecyclerView.NO_POSITION (-1).
                    itemClickListener.invoke(adapterPosition)
                }
            }
        }
    }

    override fun getItemCount(): Int = functions.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = functions[position]
        holder.ivCover.loadImageUrl(bean.icon)
        holder.tvTitle.text = bean.title
        // hasChange is a nullable flag: only true shows the dot, while null and false both hide
        // it.
        if (bean.hasChange != null && bean.hasChange != false) {
            holder.dot.visibility = View.VISIBLE
        } else {
            // Holders are recycled, so the dot must be hidden here too or it would carry over from
            // an earlier row.
            holder.dot.visibility = View.GONE
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivCover: ImageView = itemView.findViewById(R.id.iv_cover)
        val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        val dot: ImageView = itemView.findViewById(R.id.dot)
    }
}

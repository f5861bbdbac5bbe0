/*
 * Lists circles, each row showing a portrait, a name and a delete button, plus a specialist tag
 * for type 3 circles. Deletion is only reported: a click passes the holder's current
 * adapterPosition to itemDeleteListener. Removing the item from circleItems and notifying the
 * adapter is left to the caller. The adapter holds the caller's ArrayList itself, so changes made
 * there show on the next bind.
 */
package com.renbevan.tcjk.ui.liveStreaming.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.provider.data.healthy.response.CircleDisplayItem
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadAliCirclePortrait
import de.hdodenhof.circleimageview.CircleImageView

class LinkedCircleAdapter(
    private val context: Context,
    private val circleItems: ArrayList<CircleDisplayItem>,
    private var itemDeleteListener: (position: Int) -> Unit
) : RecyclerView.Adapter<LinkedCircleAdapter.MemberShipViewHolder>() {


    class MemberShipViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var view: View
        val circlePortrait: CircleImageView = view.findViewById(R.id.circle_portrait)
        val circleName: TextView = view.findViewById(R.id.circle_name)
        val btnDelete: ImageView = view.findViewById(R.id.btn_delete)
        val tv_specialist: TextView = view.findViewById(R.id.tv_specialist)

        init {
            this.view = view
        }
    }

    override fun onBindViewHolder(holder: MemberShipViewHolder, position: Int) {
        val circleItem: CircleDisplayItem = circleItems.get(position)
        holder.circlePortrait.loadAliCirclePortrait(circleItem.groupUrl)
        holder.circleName.text = circleItem.groupName
        // Circles of type 3 show the specialist label
        if (circleItem.type == 3) {
            val profession = circleItem.profession

            // A null or empty profession falls back to the fixed default label.
            holder.tv_specialist.text = if (profession.isNullOrEmpty()) "专家" else profession
            holder.tv_specialist.visibility = View.VISIBLE
        } else {
            // GONE is set explicitly because a recycled holder may still show the label from a
            // type 3 row.
            holder.tv_specialist.visibility = View.GONE

        }
    }

    override fun getItemCount(): Int {
        return circleItems.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberShipViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_live_stream_linked_circle, parent, false)
        val memberShipViewHolder: MemberShipViewHolder = MemberShipViewHolder(view)
        memberShipViewHolder.btnDelete.singleClick {
            // adapterPosition is read at click time so the index stays current after other rows
            // are removed.
            itemDeleteListener(memberShipViewHolder.adapterPosition)
        }
        return memberShipViewHolder
    }
}

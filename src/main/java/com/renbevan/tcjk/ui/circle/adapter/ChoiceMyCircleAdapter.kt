/*
 * Shows circles as a selectable list: each row has a portrait, a name, a checked or unchecked icon
 * taken from the item's isSelected flag, and a profession tag for type 3 circles. A tap goes
 * through singleClick to block, which receives the adapter position and the circle data. The
 * adapter never changes isSelected itself. The caller must update the flag and notify the adapter
 * before the icon changes.
 */
package com.renbevan.tcjk.ui.circle.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renbevan.provider.singleClick
import com.renbevan.provider.data.common.CommonSelectedData
import com.renbevan.provider.data.healthy.response.CircleDisplayItem
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadAliCirclePortrait

import de.hdodenhof.circleimageview.CircleImageView

import java.util.ArrayList

class ChoiceMyCircleAdapter(
        private val context: Context,
        private val circleItems: ArrayList<CommonSelectedData<CircleDisplayItem>>,
        private var block: (Int, CircleDisplayItem) -> Unit
) : RecyclerView.Adapter<ChoiceMyCircleAdapter.MemberShipViewHolder>() {

    override fun onBindViewHolder(holder: MemberShipViewHolder, position: Int) {
        val circle = circleItems[position].data

        holder.circlePortrait.loadAliCirclePortrait(circle.groupUrl)

        holder.circleName.text = circle.groupName

        // Both branches set an image because view holders are recycled. Setting only the checked
        // case would leave a reused row showing the previous item's check mark.
        if (circleItems[position].isSelected) {
            holder.ivChecked.setImageResource(R.mipmap.ic_checked)
        } else {
            holder.ivChecked.setImageResource(R.drawable.blood_sugar_un_checked)
        }

        // The tag is hidden for every other type for the same recycling reason. For type 3, a null
        // or empty profession falls back to the fixed label, so "" shows the label and any other
        // value shows as it is.
        if (circle.type == 3) {
            holder.tv_specialist.apply {
                text = circle.profession.run {
                    if (isNullOrEmpty()) "专家"
                    else this
                }
                visibility = View.VISIBLE
            }
        } else {
            holder.tv_specialist.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        return circleItems.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberShipViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_my_circle_choice, parent, false)
        val holder = MemberShipViewHolder(view)
        // The click listener is attached once per holder, not on each bind, so recycled rows don't
        // pile up listeners.
        view.singleClick {
            // The position is read when the tap happens rather than captured at bind time, so it
            // stays right after inserts or removals shift the rows.
            val position = holder.adapterPosition
            // adapterPosition can be NO_POSITION during layout changes, so such taps are
            // ignored.
            if (position != RecyclerView.NO_POSITION) block.invoke(position, circleItems[position].data)
        }
        return holder
    }

    class MemberShipViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var view = view
        val circlePortrait = view.findViewById<CircleImageView>(R.id.circle_portrait)
        val circleName = view.findViewById<TextView>(R.id.circle_name)
        val ivChecked = view.findViewById<ImageView>(R.id.iv_checked)
        val tv_specialist = view.findViewById<TextView>(R.id.tv_specialist)
    }
}

/*
 * Lists relationship labels from a string array as single-choice chips, giving the one at
 * seletedIndex the chosen background and white text and greying the rest. A tap reports the label
 * to the callback, moves the selection and redraws the whole list, and setChoiceIndex selects by
 * label instead.
 */
package com.renbevan.tcjk.ui.family.adapter

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renbevan.tcjk.R

class FamilyMemberShipAdapter(
    private val activity: Activity,
    private val familyMemberLists: Array<String>,
    private var seletedIndex: Int,
    private val itemOnClickListener: (relationshipTxt: String) -> Unit
) :
    RecyclerView.Adapter<FamilyMemberShipAdapter.MemberShipViewHolder>() {
    override fun onBindViewHolder(holder: MemberShipViewHolder, position: Int) {
        // The position is captured at bind time, and the callback runs before the selection moves,
        // so the old highlight is still drawn while the callback runs.
        holder.itemView.setOnClickListener {
            itemOnClickListener.invoke(familyMemberLists[position])
            seletedIndex = position
            notifyDataSetChanged()
        }
        holder.relation.text = familyMemberLists[position]

        if (seletedIndex == position) {
            holder.relation.background = activity.resources.getDrawable(R.drawable.tv_relation_bg_choiced)
            holder.relation.setTextColor(Color.WHITE)
        } else {
            holder.relation.background = activity.resources.getDrawable(R.drawable.tv_relation_bg_unchoice)
            holder.relation.setTextColor(activity.resources.getColor(R.color.gray999))
        }
    }

    fun setChoiceIndex(relationShip: String){
        // An unknown label gives -1, which matches no row and so clears the highlight.
        this.seletedIndex = familyMemberLists.indexOf(relationShip)
        this.notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return familyMemberLists.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberShipViewHolder {
        val view =
            LayoutInflater.from(activity).inflate(R.layout.item_relation_layout, parent, false)
        return MemberShipViewHolder(view)
    }

    inner class MemberShipViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        var relation: TextView = view.findViewById(R.id.tv_relation)
    }
}

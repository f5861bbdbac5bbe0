/*
 * Shows family members, each with an avatar and a name, and marks at most one row as chosen by
 * giving it a different indicator image. A tap on a row is passed to the caller as the row's
 * adapter position. The adapter never changes the selection itself, so the caller must set
 * checkedPosition for the marker to move.
 */
package com.renbevan.tcjk.ui.medicineUsage.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.FamilyMemberShipItem
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadHeadPortrait

import java.util.ArrayList

class ChooseFamilyMemberAdapter(private val context: Context?, private val members:ArrayList<FamilyMemberShipItem>, private val itemClickListener:(position:Int)->Unit)
    :RecyclerView.Adapter<ChooseFamilyMemberAdapter.ViewHolder>(){

    /**
     * Index of the marked row. The start value of -1 matches no position, so nothing is marked at
     * first. Setting it redraws every row, because both the old row and the new row need their
     * indicator swapped.
     */
    var checkedPosition = -1

        set(value) {
            field = value
            notifyDataSetChanged()
        }

    class ViewHolder(itemView:View):RecyclerView.ViewHolder(itemView) {
        val avatar: ImageView = itemView.findViewById(R.id.avatar)
        val tvNickname: TextView = itemView.findViewById(R.id.tv_nickname)
        val indicator: ImageView = itemView.findViewById(R.id.indicator)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_family_member_chooser, parent, false)
        val holder = ViewHolder(view)

        // The handler is attached once per holder and reads adapterPosition when tapped, so after
        // recycling it reports the row the holder currently shows.
        singleClick(view){
            itemClickListener(holder.adapterPosition)
        }

        return holder
    }

    override fun getItemCount(): Int {
        return members.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val member = members[position]
        holder.avatar.loadHeadPortrait(member.avatar)
        holder.tvNickname.text = member.name

        // Both branches set the image, so a recycled view never keeps the previous row's marker.
        if(checkedPosition == position) {
            holder.indicator.setImageResource(R.mipmap.ic_gx_xuanzhong)
        }else {
            holder.indicator.setImageResource(R.mipmap.ic_gx_kexuan)
        }
    }

}

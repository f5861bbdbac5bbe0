/*
 * Shows one circular portrait per entry in dataList, loaded from headImgUrl, with no click
 * handling. The list is the caller's own reference, so a caller that changes it must notify the
 * adapter.
 */
package com.renbevan.tcjk.ui.circle.viewadpater

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.renbevan.provider.data.healthy.response.MyFriendItem
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadAliHeadPortrait

import de.hdodenhof.circleimageview.CircleImageView

import java.util.ArrayList

class CircleAdminHeaderAdapter(val dataList:ArrayList<MyFriendItem>): RecyclerView.Adapter<CircleAdminHeaderAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_circle_admin_head,parent,false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Only headImgUrl is read from each item.
        val data = dataList[position]
        data.apply {
            holder.imgHeader.loadAliHeadPortrait(headImgUrl)
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    class ViewHolder(itemView:View): RecyclerView.ViewHolder(itemView){
        val imgHeader: CircleImageView = itemView.findViewById(R.id.img_header)
    }
}

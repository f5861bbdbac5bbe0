/*
 * Shows recommended friends as rows with a portrait, a name and one action button, and passes
 * add-friend taps back to the caller through block. The adapter reads the caller's list directly,
 * so the caller changes that list and then notifies the adapter. Each item's state decides how the
 * button looks and whether a tap reaches block.
 */
package com.renbevan.tcjk.ui.circle.viewadpater

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.provider.data.healthy.response.RecommendFriendRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadAliHeadPortrait
import de.hdodenhof.circleimageview.CircleImageView

/**
 * block receives the position from the last bind and that position's item, and only for items
 * whose state is not 0.
 */
class RecommendFriendAdapter(private val activity: Activity, private val recommendFriends: ArrayList<RecommendFriendRes>,var block:(position:Int,item:RecommendFriendRes)->Unit) : RecyclerView.Adapter<RecommendFriendAdapter.MemberShipViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendFriendAdapter.MemberShipViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_recommend_friend, parent, false)
        return MemberShipViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecommendFriendAdapter.MemberShipViewHolder, position: Int) {
        val friendInfo = recommendFriends[position]
        holder.user_portrait.loadAliHeadPortrait(friendInfo.headImgUrl)
        holder.friendName.text = friendInfo.userName
        // state 0: request already sent, the button does nothing
        if(friendInfo.state == 0){
            holder.operate.text = activity.resources.getString(R.string.already_send_apply)
            holder.operate.setBackgroundResource(R.drawable.already_send_apply)
            holder.operate.setTextColor(activity.resources.getColor(R.color.color_69))
            holder.operate.singleClick {

            }
        }else{
            // Any state other than 0 is treated as addable. Both branches set the text, text
            // color, background and click handler, so a reused row never keeps the look or action
            // from the item it showed before.
            holder.operate.text = activity.resources.getString(R.string.hint_add_friend)
            holder.operate.setTextColor(activity.resources.getColor(android.R.color.white))
            holder.operate.setBackgroundResource(R.drawable.btn_common_enable)
            holder.operate.singleClick {
                block.invoke(position,friendInfo)
            }

        }
    }

    override fun getItemCount(): Int {
       return recommendFriends.size
    }
    inner class MemberShipViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        var user_portrait: CircleImageView = view.findViewById(R.id.portrait)
        var iv_vipLevel: ImageView = view.findViewById(R.id.iv_vipLevel)
        var friendName: TextView = view.findViewById(R.id.friend_name)
        var operate: TextView = view.findViewById(R.id.tv_operate)

    }

}

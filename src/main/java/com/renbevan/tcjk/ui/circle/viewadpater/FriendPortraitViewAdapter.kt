/*
 * Shows the circle's members from list, followed by up to two action cells. Their count and kind
 * depend on the host CircleDetailActivity's circleType and mIsCreater. getItemCount adds the extra
 * cells, and onBindViewHolder picks what each position shows by comparing it with list.size. Every
 * cell's portrait click reports only its position to block, so the caller must tell members from
 * action cells by the same rule. Both methods read the activity fields when called, so the adapter
 * must be notified after those fields change.
 */
package com.renbevan.tcjk.ui.circle.viewadpater

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.MemberBaseBean
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadAliHeadPortrait
import com.renbevan.tcjk.ui.circle.activity.CircleDetailActivity

/**
 * Member portraits on the circle detail page, followed by invite/remove entries.
 */
class FriendPortraitViewAdapter(
    var activity: CircleDetailActivity,
    var list: ArrayList<MemberBaseBean>,
    var block: (Int) -> Unit
) : RecyclerView.Adapter<FriendPortraitViewAdapter.ViewHolder>() {
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var portrait: ImageView = itemView.findViewById(R.id.user_portrait)
        var iv_vipLevel: ImageView = itemView.findViewById(R.id.iv_vipLevel)
        var circleMember: TextView = itemView.findViewById(R.id.circle_member_name)
    }

    /**
     * With 5 members: circleType 1 with creator gives 7 cells (invite at 5, remove at 6),
     * circleType 1 without creator gives 6, and circleType 3 with creator gives 6 (remove at 5).
     * circleType 3 without creator, or any other type, gives exactly 5.
     */
    override fun getItemCount(): Int {
        var newSize = list.size
        if (activity.circleType == 1) {
            if (activity.mIsCreater) {
                newSize = list.size + 2
            } else {
                newSize = list.size + 1
            }
        } else if (activity.circleType == 3) {
            if (activity.mIsCreater) {
                newSize = list.size + 1
            } else {
                newSize = list.size
            }
        }
        return newSize
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view =
            LayoutInflater.from(activity).inflate(R.layout.item_friend_portrait, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Recycled views may still show the badge, so it is hidden first and only member cells
        // turn it back on.
        holder.iv_vipLevel.visibility = View.GONE
        if (activity.mIsCreater) {
            // Position list.size + 1 exists only for a creator in circleType 1, where it is the
            // second extra cell.
            if (position == list.size + 1) {
                holder.portrait.setImageResource(R.mipmap.ic_remove_friend)
                holder.circleMember.text = "移除好友"
            } else if (position == list.size) {
                // In circleType 3 the single extra cell at list.size is the remove entry; in
                // circleType 1 it is the invite entry.
                if (activity.circleType == 3) {
                    holder.portrait.setImageResource(R.mipmap.ic_remove_friend)
                    holder.circleMember.text = "移除好友"
                } else {
                    holder.portrait.setImageResource(R.mipmap.ic_add_circle_friends)
                    holder.circleMember.text = "邀请好友"
                }
            } else {
                holder.portrait.loadAliHeadPortrait(list[position].headImgUrl)
                holder.iv_vipLevel.visibility = View.VISIBLE
                holder.circleMember.text = list[position].userName
            }
        } else {
            // For non-creators, position list.size is reachable only when getItemCount added the
            // invite cell, which happens in circleType 1.
            if (position == list.size) {
                holder.portrait.setImageResource(R.mipmap.ic_add_circle_friends)
                holder.circleMember.text = "邀请好友"
            } else {
                holder.portrait.loadAliHeadPortrait(list[position].headImgUrl)
                holder.iv_vipLevel.visibility = View.VISIBLE
                holder.circleMember.text = list[position].userName
            }
        }

        // Only the portrait is clickable, not the whole row, and block gets the adapter position
        // captured at this bind.
        holder.portrait.singleClick() {
            block(position)
        }

    }
}

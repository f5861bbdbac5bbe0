/*
 * Binds a circle's members to a row of portraits and appends trailing action slots. The number of
 * slots depends on the hosting activity's circleType and mIsCreater fields. getItemCount and
 * onBindViewHolder must agree on those fields: the count decides how many positions exist past
 * list.size, and binding decides which action each of them shows. Member positions show a
 * shortened name and a role badge. Every portrait tap reports its raw position to block, so the
 * caller tells members from action slots by comparing the position with list.size.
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
import com.renbevan.tcjk.ui.circle.activity.CircleDetailNewActivity

/**
 * activity supplies the inflater context and also the circleType and mIsCreater state read on
 * every count and bind, so changes to those fields only show once the adapter is notified.
 */
class FriendPortraitViewNewAdapter(
    var activity: CircleDetailNewActivity,
    var list: ArrayList<MemberBaseBean>,
    var block: (Int) -> Unit
) :
    RecyclerView.Adapter<FriendPortraitViewNewAdapter.ViewHolder>(
    ) {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var portrait: ImageView = itemView.findViewById(R.id.user_portrait)
        var iv_vipLevel: ImageView = itemView.findViewById(R.id.iv_vipLevel)
        var circleMember: TextView = itemView.findViewById(R.id.circle_member_name)
        var tv_markOwner: TextView = itemView.findViewById(R.id.tv_markOwner)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(activity).inflate(R.layout.item_friend_portrait, parent, false)
        return ViewHolder(view)
    }

    // Trailing slots after the members hold the invite / remove entries
    override fun getItemCount(): Int {
        // Example with 5 members: circleType 1 gives 7 slots for a creator (5 invite, 6 remove)
        // and 6 otherwise (5 invite), circleType 3 gives 6 for a creator (5 remove) and 5
        // otherwise, and any other type shows the members only.
        return when (activity.circleType) {
            1 -> {
                if (activity.mIsCreater) list.size + 2 else list.size + 1
            }
            3 -> {
                if (activity.mIsCreater) list.size + 1 else list.size
            }
            else -> {
                list.size
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Reset on every bind because holders are recycled and nothing below shows this view
        // again.
        holder.iv_vipLevel.visibility = View.GONE
        if (activity.mIsCreater) {
            // Only reached when getItemCount added two trailing slots, which happens for a creator
            // in circleType 1.
            if (position == list.size + 1) {
                holder.portrait.setImageResource(R.mipmap.ic_remove_friend)
                holder.circleMember.text = "移除好友"
                holder.tv_markOwner.visibility = View.GONE
            } else if (position == list.size) {
                // In circleType 3 the creator's single extra slot is removal, not invite.
                if (activity.circleType == 3) {
                    holder.portrait.setImageResource(R.mipmap.ic_remove_friend)
                    holder.circleMember.text = "移除好友"
                } else {
                    holder.portrait.setImageResource(R.mipmap.ic_add_circle_friends)
                    holder.circleMember.text = "邀请好友"
                }
                holder.tv_markOwner.visibility = View.GONE
            } else {
                holder.tv_markOwner.visibility = View.VISIBLE
                holder.portrait.loadAliHeadPortrait(list[position].headImgUrl)
                // Names longer than four characters keep their first four and get two dots
                // appended.
                holder.circleMember.text =
                    if (list[position].userName.length <= 4) list[position].userName
                    else list[position].userName.substring(0, 4) + ".."
            }
        } else {
            if (position == list.size) {
                holder.portrait.setImageResource(R.mipmap.ic_add_circle_friends)
                holder.circleMember.text = "邀请好友"
                holder.tv_markOwner.visibility = View.GONE
            } else {
                holder.portrait.loadAliHeadPortrait(list[position].headImgUrl)
                holder.tv_markOwner.visibility = View.VISIBLE
                holder.circleMember.text =
                    if (list[position].userName.length <= 4) list[position].userName
                    else list[position].userName.substring(0, 4) + ".."
            }
        }

        // Runs only for member positions: the guard keeps action slots from indexing past the
        // list, and the role decides the badge visibility, overriding the value set above.
        if (list.size > 0 && position < list.size) {
            when {
                list[position].role == 1 -> {
                    holder.tv_markOwner.visibility = View.VISIBLE
                    holder.tv_markOwner.text = "圈主"
                    holder.tv_markOwner.background =
                        activity.resources.getDrawable(R.drawable.bg_shape_orange_squre)
                }
                list[position].role == 2 -> {
                    holder.tv_markOwner.visibility = View.VISIBLE
                    holder.tv_markOwner.text = "管理员"
                    holder.tv_markOwner.background =
                        activity.resources.getDrawable(R.drawable.bg_shape_circle_manager_member)
                }
                else -> {
                    holder.tv_markOwner.visibility = View.GONE
                }
            }
        }

        // position includes the action slots, so block receives list.size or list.size + 1 when
        // one of them is tapped.
        holder.portrait.singleClick {
            block(position)
        }
    }
}

/*
 * Binds a list of MyFriendItem members to rows that show an avatar and a user name, with no click
 * handling. The adapter keeps the caller's list reference, so changes to that list appear only
 * after the caller notifies the adapter.
 */
package com.renbevan.tcjk.ui.circle.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renbevan.provider.data.healthy.response.MyFriendItem
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadHeadPortrait

import java.util.ArrayList

class CircleMemberAdapter(private val members: ArrayList<MyFriendItem>)
    : RecyclerView.Adapter<CircleMemberAdapter.MemberHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_circle_invite_member, parent, false)
        return MemberHolder(view)
    }

    override fun onBindViewHolder(holder: MemberHolder, position: Int) {
        // Each bind sets both the avatar and the name, so a recycled row keeps nothing from its
        // earlier member.
        members[position].also {
            holder.ivAvatar.loadHeadPortrait(it.headImgUrl)
            holder.tvNickname.text = it.userName
        }
    }

    override fun getItemCount(): Int = members.size

    class MemberHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The views are looked up once per holder, so binding only assigns values.
         */
        val ivAvatar: ImageView = itemView.findViewById(R.id.iv_avatar)
        val tvNickname: TextView = itemView.findViewById(R.id.tv_nickName)
    }

}

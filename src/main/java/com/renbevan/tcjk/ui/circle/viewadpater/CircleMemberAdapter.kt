/*
 * Fills the member rows of a BaseQuickAdapter. The library calls convert for each row, and convert
 * sets the role badge, name and portrait, then wires a click that opens the friend detail screen.
 * It depends on its context being a CircleMembersActivity and on imUserId having a two-character
 * suffix to drop.
 */
package com.renbevan.tcjk.ui.circle.viewadpater

import android.view.View
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.data.healthy.response.MemberBaseBean
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.circle.activity.CircleMembersActivity
import com.renbevan.tcjk.ui.circle.activity.FriendDetailActivity

import de.hdodenhof.circleimageview.CircleImageView

class CircleMemberAdapter(layoutResId: Int, data: List<MemberBaseBean>):
    BaseQuickAdapter<MemberBaseBean, BaseViewHolder>(layoutResId, data){

    override fun convert(helper: BaseViewHolder,item:MemberBaseBean) {
        // Role 1 is the circle owner, role 2 an administrator
        if (item.role == 1) {
            helper.itemView.findViewById<TextView>(R.id.tv_markOwner).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.tv_markOwner).text = "圈主"
            helper.itemView.findViewById<TextView>(R.id.tv_markOwner).background = mContext.resources.getDrawable(R.drawable.bg_shape_orange_squre)
        } else if (item.role == 2) {
            helper.itemView.findViewById<TextView>(R.id.tv_markOwner).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.tv_markOwner).text = "管理员"
            helper.itemView.findViewById<TextView>(R.id.tv_markOwner).background = mContext.resources.getDrawable(R.drawable.bg_shape_circle_manager_member)
        } else {
            helper.itemView.findViewById<TextView>(R.id.tv_markOwner).visibility = View.GONE
        }
        helper.itemView.findViewById<TextView>(R.id.circle_member_name).text = item.userName
        // If Glide cannot load the URL, the default_glide image is shown instead.
        Glide.with(mContext).load(item.headImgUrl).error(R.mipmap.default_glide).into(helper.itemView.findViewById<CircleImageView>(R.id.user_portrait))

        helper.itemView.singleClick {
            // The cast requires this adapter to be hosted by CircleMembersActivity. The id passed
            // on drops the last two characters, so "abc01" becomes "abc", and an id shorter than
            // two characters makes substring throw.
            FriendDetailActivity.show(mContext as CircleMembersActivity,item.imUserId.substring(0,item.imUserId.length-2),456,"ca")
        }
    }
}

/*
 * Lists followed people in a RecyclerView, each row with a portrait, a name and a follow-status
 * label, inflating item_my_followed for each row. Tapping the label hands the row's position,
 * followAuthorId and isFocus to the block callback, and tapping anywhere else on the row opens
 * that author's detail screen. The adapter never changes isFocus itself, so the caller must update
 * the list and rebind the row for the label to change.
 */
package com.renbevan.tcjk.ui.content.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.ContentPeopleHeadSummary
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadAliHeadPortrait
import com.renbevan.tcjk.ui.circle.activity.FriendDetailActivity

import java.util.ArrayList

/**
 * block receives (position, id, status) and carries out the follow or unfollow action.
 */
class FollowedPeopleViewAdapter(private val activity: Activity, private var imageItems: ArrayList<ContentPeopleHeadSummary>,
                                private var block: (position: Int, id: String, status: Boolean) -> Unit) :
        RecyclerView.Adapter<FollowedPeopleViewAdapter.CommonViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        val rootView =
                LayoutInflater.from(activity)
                        .inflate(R.layout.item_my_followed, parent, false)
        return CommonViewHolder(rootView)
    }

    override fun onBindViewHolder(holder: CommonViewHolder, position: Int) {
        val item = imageItems[position]
        holder.portrait.loadAliHeadPortrait(item.followAuthorImgUrl)
        holder.userName.text = item.followAuthor

        // When isFocus is true the label shows "关注", and when it is false it shows "已关注".
        if (item.isFocus) holder.focusStatus.text = "关注" else holder.focusStatus.text = "已关注"

        holder.focusStatus.singleClick {
            // The position is the one captured at bind time, so it goes stale if rows move without
            // a rebind.
            block(position, item.followAuthorId, item.isFocus)
        }

        holder.itemView.singleClick {
            FriendDetailActivity.show(activity, item.followAuthorId, 457)
        }

    }

    override fun getItemCount(): Int = imageItems.size

    inner class CommonViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        var iv_vipLevel: ImageView = item.findViewById(R.id.iv_vipLevel)
        var portrait: ImageView = item.findViewById(R.id.portrait)
        var userName: TextView = item.findViewById(R.id.user_name)
        var focusStatus: TextView = item.findViewById(R.id.focus_status)
    }
}

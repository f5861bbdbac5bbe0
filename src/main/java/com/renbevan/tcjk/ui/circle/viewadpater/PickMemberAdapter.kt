/*
 * Lists friends for picking circle members, showing each person's portrait and name under a group
 * header taken from py. The header is shown only on the first row of each run of equal py values,
 * so the list must already be grouped by py. A row click passes the bound position and item to
 * block. getItemCount also gathers the distinct py values into tags.
 */
package com.renbevan.tcjk.ui.circle.viewadpater

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.renbevan.provider.data.healthy.response.FriendInfoRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import de.hdodenhof.circleimageview.CircleImageView
import java.util.ArrayList

/**
 * @desc:圈子成员选择适配器
 */
class PickMemberAdapter(private val activity: Activity, private val myFriendItems: ArrayList<FriendInfoRes>,
    var block: (position: Int, item: FriendInfoRes) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds each distinct py once, in list order. It is filled only inside getItemCount.
     */
    private var tags = arrayListOf<String>()   //标签

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ContentViewHolder) {
            val res = myFriendItems[position]

            Glide.with(activity)
                .load(res.headImgUrl)
                .into(holder.friend_portrait)

            holder.friend_name.text = res.userName
            holder.tagName.text = res.py
            // The appStatus view is always hidden in this picker.
            holder.appStatus.visibility = View.GONE

            // A row shows the header only if it is the first row or its py differs from the
            // previous row's. For py values A, A, B, headers appear at positions 0 and 2.
            if (position == 0) {
                holder.tagName.visibility = View.VISIBLE
            } else {
                val tag = myFriendItems[position - 1].py
                if (res.py == tag) { // 只显示第一个
                    holder.tagName.visibility = View.GONE
                } else {
                    holder.tagName.visibility = View.VISIBLE
                }
            }

            // block receives the position and item as they were at bind time.
            holder.itemView.singleClick {
                block.invoke(
                    position,
                    res
                )
            }
        }
    }

    override fun getItemCount(): Int {
        // This runs on every getItemCount call, and the contains check keeps tags free of
        // duplicates. Every py must be non-null, or the !! throws.
        for (res in myFriendItems) {
            if (!tags.contains(res.py)) {
                tags.add(res.py!!)
            }
        }
        return myFriendItems.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ContentViewHolder(
            LayoutInflater.from(activity).inflate(R.layout.item_my_item, parent, false)
        )
    }

    /**
     * Caches the portrait, name, header and status views of item_my_item.
     */
    inner class ContentViewHolder(var view: View) :
        RecyclerView.ViewHolder(view) {

        var friend_portrait: CircleImageView = view.findViewById(R.id.user_portrait)
        var friend_name: TextView = view.findViewById(R.id.friend_name)
        var tagName: TextView = view.findViewById(R.id.tag_name)
        var appStatus: TextView = view.findViewById(R.id.appStatus)
    }
}

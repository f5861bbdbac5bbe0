/*
 * Shows a flat list of IM friends. Each row binds the portrait and nickname from one IMUserInfo
 * and opens the chat screen for that friend on tap.
 */
package com.renbevan.tcjk.ui.circle.viewadpater

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.basemodule.basedata.IMUserInfo
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadAliHeadPortrait
import com.renbevan.tcjk.ui.circle.activity.ChatMessageActivity
import de.hdodenhof.circleimageview.CircleImageView

class FriendViewAdapter(
    private val fragment: Activity,
    private val myFriendItems: ArrayList<IMUserInfo>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class ContentViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        var friend_portrait: CircleImageView = view.findViewById(R.id.user_portrait)
        var iv_vipLevel: ImageView = view.findViewById(R.id.iv_vipLevel)
        var friend_name: TextView = view.findViewById(R.id.friend_name)
    }

    /**
     * Only ContentViewHolder is ever created, so the when has one live branch.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ContentViewHolder -> {
                val info = myFriendItems[position]
                holder.friend_portrait.loadAliHeadPortrait(info.userPortrait)
                holder.friend_name.text = info.nickName
                holder.itemView.singleClick {
                    // info is captured at bind time, so a recycled row opens the friend last bound
                    // to it; imUserId must be non-null or the !! throws.
                    ChatMessageActivity.start(fragment, info.imUserId!!, 1, info.isFamilyMember)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return myFriendItems.size
    }

    /**
     * viewType is ignored: every row uses the same layout, inflated with the activity as context.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(fragment).inflate(R.layout.item_my_friend_by_search, parent, false)
        return ContentViewHolder(view)
    }
}

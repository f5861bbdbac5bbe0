/*
 * Shows MyFriendItem entries in rows from item_my_friend_choice. Each row has a portrait, a name,
 * a pinyin header, and either a check mark or an already-joined label. A header shows only on the
 * first row of a run of equal py values, so grouping is correct only when entries with the same py
 * are adjacent in the list. Clicking an unfiltered row passes its position and item to block. The
 * adapter never changes isSlected itself, so the caller must update the item and notify the
 * adapter to redraw the check.
 */
package com.renbevan.tcjk.ui.circle.viewadpater

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.MyFriendItem
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadAliHeadPortrait
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Friend selection list, grouped under pinyin initials.
 */
class FriendControlAdapter(private val activity: Activity, private val myFriendItems: ArrayList<MyFriendItem>, private val unShowPy:Boolean = false, var block: (Int, MyFriendItem)->Unit) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * Distinct py values in first-seen order, refilled in getItemCount. Within this class it is
     * read only by the contains check there.
     */
    private var tags = ArrayList<String>()

    inner class ContentViewHolder(var view: View) : RecyclerView.ViewHolder(view){
        var friend_portrait: CircleImageView = view.findViewById(R.id.user_portrait)
        var iv_vipLevel:ImageView = view.findViewById(R.id.iv_vipLevel)
        var friend_name: TextView = view.findViewById(R.id.friend_name)
        var tagName: TextView = view.findViewById(R.id.tag_name)
        var checked: ImageView = view.findViewById(R.id.checked)
        var tv_alreadyJoin: TextView = view.findViewById(R.id.tv_alreadyJoin)

    }

    override fun getItemCount(): Int {
        // Runs on every getItemCount call, and RecyclerView makes those often. Each item's py must
        // be non-null: tags never holds null, so a null py always reaches the !! and throws.
        for (friend in myFriendItems) {
            if (tags.contains(friend.py).not()) {
                tags.add(friend.py!!);
            }
        }
        return myFriendItems.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(activity).inflate(R.layout.item_my_friend_choice, parent, false)
        return ContentViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder is ContentViewHolder) {
            val myFriend = myFriendItems[position]
            holder.friend_portrait.loadAliHeadPortrait(
                myFriend.headImgUrl
            )
            holder.friend_name.text = myFriend.userName
            holder.tagName.setText(myFriend.py)
            // Both branches set an image, so a recycled row never keeps the previous item's check
            // state.
            if (myFriend.isSlected){
                // selected
                holder.checked.setImageResource(R.mipmap.ic_checked)
            } else {
                // not selected
                holder.checked.setImageResource(R.drawable.blood_sugar_un_checked)
            }
            // A filtered item swaps the check for the already-joined label, and the click handler
            // below ignores it.
            if (myFriend.isFilter){
                holder.tv_alreadyJoin.visibility = View.VISIBLE
                holder.checked.visibility = View.GONE
            } else {
                holder.tv_alreadyJoin.visibility = View.GONE
                holder.checked.visibility = View.VISIBLE
            }
            // With unShowPy every header is hidden, whatever the py order.
            if (unShowPy){
                holder.tagName.visibility = View.GONE
            } else {
                // The first row always starts a group, so it shows its header.
                if (position == 0) {
                    holder.tagName.visibility = View.VISIBLE
                } else {
                    // nextStr holds the previous row's py. For py values A, A, B, headers appear
                    // on rows 0 and 2 only.
                    val nextStr = myFriendItems[position - 1].py
                    if (myFriend.py.equals(nextStr)) {
                        holder.tagName.visibility = View.GONE
                    } else {
                        holder.tagName.visibility = View.VISIBLE
                    }
                }
            }

            // position is captured at bind time, so block gets that index and the item currently
            // stored there.
            holder.itemView.singleClick() {
                if (myFriend.isFilter.not()) {
                    block(position, myFriendItems[position])
                }
            }
        }
    }

}

/*
 * Shows a friend list in a RecyclerView, each row with a Glide-loaded portrait, name, initial
 * header and app-user marker; tapping a row runs block with that friend as receiver. The initial
 * header is shown only on the first row of each run of equal py values, so friends must already be
 * grouped by py for one header per initial. getItemCount also gathers the distinct py values into
 * tags on every call.
 */
package com.renbevan.tcjk.ui.circle.viewadpater

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.renbevan.provider.data.healthy.response.MyFriendItem
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import de.hdodenhof.circleimageview.CircleImageView

class AddFriendInChatViewAdapter(
    private val fragment: Activity,
    private val myFriendItems: ArrayList<MyFriendItem>,
    private val block: MyFriendItem.() -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Distinct py values gathered by getItemCount; it keeps growing across calls but never holds
     * duplicates.
     */
    private var tags = arrayListOf<String>()

    inner class ContentViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        var friend_portrait: CircleImageView = view.findViewById(R.id.user_portrait)
        var friend_name: TextView = view.findViewById(R.id.friend_name)
        var tagName: TextView = view.findViewById(R.id.tag_name)
        var appStatus:TextView=view.findViewById(R.id.appStatus)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ContentViewHolder) {
            val bean = myFriendItems[position]
            Glide.with(fragment).load(bean.headImgUrl).into(holder.friend_portrait)
            holder.friend_name.text = bean.userName
            // An empty py is shown as "#", but the header check below compares raw py values, so
            // adjacent empty initials still count as equal.
            holder.tagName.text =  if (bean.py == "") "#" else bean.py
            if (bean.isAppUser) {
                holder.appStatus.visibility = View.VISIBLE
            } else {
                holder.appStatus.visibility = View.GONE
            }
            // Example: py values A, A, B give header visible at row 0, hidden at row 1 and visible
            // at row 2.
            if (position == 0) {
                holder.tagName.visibility = View.VISIBLE
            } else {
                val tag = myFriendItems[position - 1].py
                if (bean.py == tag) {
                    holder.tagName.visibility = View.GONE
                } else {
                    holder.tagName.visibility = View.VISIBLE
                }
            }
            // bean.block() calls the caller's lambda with this friend as receiver.
            holder.itemView.singleClick { bean.block() }
        }
    }

    /**
     * RecyclerView calls this often, so the scan over every friend runs each time.
     */
    override fun getItemCount(): Int {
        // Collect the distinct initials of all friends
        myFriendItems.forEach {
            if (!tags.contains(it.py)){
                // A null py is not in tags, so it reaches this line and the non-null assertion
                // throws.
                tags.add(it.py!!)
            }
        }
        return myFriendItems.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ContentViewHolder(
            LayoutInflater.from(fragment).inflate(
                R.layout.item_my_item,
                parent,
                false
            )
        )
    }

}

/*
 * Lists MyFriendItem entries as selectable item_my_friend_choice rows and passes each tap to block
 * with the row position and the item. Every row shows a portrait, the user name, its py group tag
 * and a checked or unchecked icon taken from isSlected. The tag appears only on the first row of
 * each run of equal py values, so a list sorted by py gives one tag per group. The adapter never
 * changes isSlected itself; a new selection shows only after the items change and the adapter is
 * notified.
 */
package com.renbevan.tcjk.ui.circle.viewadpater

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.MyFriendItem
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadAliHeadPortrait
import de.hdodenhof.circleimageview.CircleImageView

class MyFriendChoiceViewAdapter(private val activity: Activity, private val myFriendItems: ArrayList<MyFriendItem>, var block: (Int, MyFriendItem) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Distinct py values in first-seen order; it is kept across getItemCount calls and only grows.
     */
    private var tags = arrayListOf<String>()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only creates ContentViewHolder, so this branch handles every row.
        when (holder) {
            is ContentViewHolder -> {
                myFriendItems[position].let {
                    holder.friend_portrait.loadAliHeadPortrait(it.headImgUrl)
                    holder.friend_name.text = it.userName
                    holder.tagName.text = it.py
                    // Both icons are set explicitly so that a recycled row never keeps the
                    // previous item's check state.
                    if (it.isSlected) {
                        holder.checked.setImageResource(R.mipmap.ic_checked)
                    } else {
                        holder.checked.setImageResource(R.drawable.blood_sugar_un_checked)
                    }
                    // 首字母与上一项相同时隐藏分组标签
                    if (position == 0) {
                        holder.tagName?.visibility = View.VISIBLE
                    } else {
                        val tag = myFriendItems[position - 1].py
                        if (it.py == tag) {
                            holder.tagName?.visibility = View.GONE
                        } else {
                            holder.tagName?.visibility = View.VISIBLE
                        }
                    }
                    holder.itemView.singleClick {
                        // The lambda keeps the position from bind time and reads the item from the
                        // list when tapped.
                        block.invoke(position, myFriendItems[position])
                    }

                }
            }
        }
    }

    /**
     * Runs on every count query, adding unseen py values; a null py is skipped.
     */
    override fun getItemCount(): Int {
        myFriendItems.forEach {
            val py = it.py
            // contains scans the whole list, so each count query costs about items times distinct
            // tags.
            if (py != null && !tags.contains(py)) {
                tags.add(py)
            }
        }

        return myFriendItems.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The parent is passed only for layout params; false leaves attaching the row to
        // RecyclerView.
        val views = LayoutInflater.from(activity).inflate(R.layout.item_my_friend_choice, parent, false)
        return ContentViewHolder(views)
    }

    inner class ContentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var view: View = view
        var friend_portrait: CircleImageView = view.findViewById(R.id.user_portrait)
        var iv_vipLevel: ImageView = view.findViewById(R.id.iv_vipLevel)
        var friend_name: TextView = view.findViewById(R.id.friend_name)
        var tagName: TextView = view.findViewById(R.id.tag_name)
        var checked: ImageView = view.findViewById(com.necer.R.id.checked)
    }
}

/*
 * Shows friends as selectable rows, each with a portrait, a name, a check icon and a group-letter
 * tag, and reports taps on rows that are not filtered. The adapter never changes an item's
 * selection flag itself: the caller's block reacts to a tap, updates myFriendItems and asks for a
 * rebind. setEnableCheck affects only the name colour of unselected rows and rebinds every row.
 * The tag logic assumes the list is sorted so that equal py values sit next to each other.
 */
package com.renbevan.tcjk.ui.circle.viewadpater

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renbevan.provider.data.healthy.response.MyFriendItem
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadAliHeadPortrait

import de.hdodenhof.circleimageview.CircleImageView

import java.util.ArrayList

class CircleAdminControlAdapter(private val activity: Activity, private val myFriendItems: ArrayList<MyFriendItem>, private val unShowPy: Boolean = false,var block: (Int,MyFriendItem)->Unit):RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * When false, unselected and unfiltered rows show a grey name while selected rows stay black,
     * which marks them as the only rows still active.
     */
    private var enableCheck = true

    private var tags = ArrayList<String>()

    fun setEnableCheck(check: Boolean){
        enableCheck = check
        // A full rebind is needed because the colour rule in onBindViewHolder reads this flag for
        // every row.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is ContentViewHolder){
            val item = myFriendItems[position]
            holder.friend_portrait.loadAliHeadPortrait(item.headImgUrl)
            holder.friend_name.text = item.userName
            holder.tagName.text = item.py
            // The icon follows item.isSlected only, so after changing a selection the caller must
            // notify the adapter for the icon to update.
            if (item.isSlected){
                holder.checked.setImageResource(R.mipmap.ic_checked)
            }else{
                holder.checked.setImageResource(R.drawable.blood_sugar_un_checked)
            }

            // Filtered items are always grey. Otherwise the name is black if checking is enabled
            // or the item is selected. For example, enableCheck false with isSlected false gives
            // gray999.
            if(!item.isFilter) {
                if(enableCheck || item.isSlected) {
                    holder.friend_name.setTextColor(activity.resources.getColor(R.color.black333))
                }else{
                    holder.friend_name.setTextColor(activity.resources.getColor(R.color.gray999))
                }
            }else{
                holder.friend_name.setTextColor(activity.resources.getColor(R.color.gray999))
            }

            // The initial-letter tag is shown only at the first item of each group
            if(unShowPy){
                holder.tagName.visibility = View.GONE
            }else{
                // For py values A, A, B at positions 0 to 2, the tag shows at 0 and 2 and is
                // hidden at 1.
                if(position == 0){
                    holder.tagName.visibility = View.VISIBLE
                }else{
                    val item2 = myFriendItems[position - 1]
                    if(item.py == item2.py){
                        holder.tagName.visibility = View.GONE
                    }else{
                        holder.tagName.visibility = View.VISIBLE
                    }
                }
            }

            holder.itemView.apply {
                // The listener is set again on every bind and captures this bind's position.
                // Filtered items ignore taps.
                singleClick {
                    if (!item.isFilter) {
                        block(position,myFriendItems[position])
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // Every item's py must be non-null here, because !! throws NullPointerException otherwise.
        // A py already in tags is skipped, so repeated counts add no duplicates.
        myFriendItems.forEach {
            if(!tags.contains(it.py)){
                tags.add(it.py!!)
            }
        }
        return myFriendItems.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate =
            LayoutInflater.from(activity).inflate(R.layout.item_my_friend_choice, parent, false)
        return ContentViewHolder(inflate)
    }

    inner class ContentViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        var friend_portrait: CircleImageView = view.findViewById(R.id.user_portrait)
        var iv_vipLevel: ImageView = view.findViewById(R.id.iv_vipLevel)
        var friend_name: TextView = view.findViewById(R.id.friend_name)
        var tagName: TextView = view.findViewById(R.id.tag_name)
        var checked: ImageView = view.findViewById(R.id.checked)
        var tv_alreadyJoin: TextView = view.findViewById(R.id.tv_alreadyJoin)
    }

}

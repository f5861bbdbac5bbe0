/*
 * Lists friends from a list owned by the caller and can narrow it to those whose user name
 * contains a search key; tapping a row hands that friend to the block callback. setSearchKey
 * stores the key, shows or hides the hint view, and forces a full rebind. getItemCount rebuilds
 * filterItems from imageItems and the key every time it is called. onBindViewHolder indexes into
 * filterItems, so it relies on RecyclerView querying the count before it binds.
 */
package com.renbevan.tcjk.ui.circle.adapter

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

class FriendViewAdapter(private val activity: Activity, private var imageItems: ArrayList<MyFriendItem>, private var hintView: TextView, private var block: ((MyFriendItem) -> Unit)) :
    RecyclerView.Adapter<FriendViewAdapter.ImageViewHolder>() {


    fun setSearchKey(key : String){
        this.key = key


        // This list is built only to decide whether the hint should show; rows come from
        // filterItems.
        val filterList = mutableListOf<MyFriendItem>().apply {
            imageItems.forEach {
                if (it.userName?.contains(key) == true){
                    add(it)
                }
            }
        }
        // The hint is hidden when a non-blank key matches nobody or when there are no friends at
        // all. For example, the key "an" with no matching names hides it. Matching is
        // case-sensitive, and null names never match.
        if ((filterList.isEmpty() && key.isNotBlank()) || imageItems.size == 0){
            hintView.visibility = View.GONE
        }else{
            hintView.visibility = View.VISIBLE
        }

        notifyDataSetChanged()
    }

    /**
     * Holds the rows currently shown; it is cleared and refilled on every getItemCount call.
     */
    private var filterItems = arrayListOf<MyFriendItem>()
    private var key: String = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.items_my_share_friend, parent, false)
        return ImageViewHolder(view)
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        // Position indexes the filtered rows, not imageItems.
        val friendItem = filterItems[position]
        holder.portrait.loadAliHeadPortrait(friendItem.headImgUrl)
        holder.userName.text = friendItem.userName

        holder.itemView.singleClick {
            block(friendItem)
        }
    }

    override fun getItemCount(): Int {
        filterItems.clear()
        // A blank key, either empty or whitespace only, shows every friend unfiltered.
        if(key.isNotBlank()){
            imageItems.forEach {
                if (it.userName?.contains(key) == true){
                    filterItems.add(it)
                }
            }
        }else{
            filterItems.addAll(imageItems)
        }
        return filterItems.size
    }

    inner class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var content: View = itemView.findViewById(R.id.content)
        var portrait: ImageView = itemView.findViewById(R.id.portrait)
        var iv_vipLevel: ImageView = itemView.findViewById(R.id.iv_vipLevel)
        var userName: TextView = itemView.findViewById(R.id.user_name)
    }
}

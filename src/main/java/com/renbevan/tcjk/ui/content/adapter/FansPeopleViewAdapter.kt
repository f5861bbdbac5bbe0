/*
 * Shows a list of people in a RecyclerView, each row with a head portrait and a name, and opens
 * that person's detail screen when a row is tapped. onCreateViewHolder inflates item_my_fans,
 * onBindViewHolder fills the row from the ContentPeopleHeadSummary at that position, and
 * getItemCount follows the list size.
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

class FansPeopleViewAdapter(private val activity: Activity, private var imageItems: ArrayList<ContentPeopleHeadSummary>) : RecyclerView.Adapter<FansPeopleViewAdapter.ImageViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val rootView =
            LayoutInflater.from(activity).inflate(R.layout.item_my_fans, parent, false)
        return ImageViewHolder(rootView)
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        // Rows use the author fields, and the click lambda captures this item, so a tap opens the
        // author bound here.
        val item = imageItems[position]
        holder.portrait.loadAliHeadPortrait(item.authorImgUrl)
        holder.userName.text = item.author

        holder.itemView.singleClick {
            FriendDetailActivity.show(activity, item.authorId, 457)
        }

    }

    override fun getItemCount(): Int = imageItems.size

    /**
     * Looks up the child views once per inflated row, so rebinding a recycled row skips
     * findViewById.
     */
    inner class ImageViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        var portrait: ImageView = item.findViewById(R.id.portrait)
        var userName: TextView = item.findViewById(R.id.user_name)
        var iv_vipLevel: ImageView = item.findViewById(R.id.iv_vipLevel)
    }
}

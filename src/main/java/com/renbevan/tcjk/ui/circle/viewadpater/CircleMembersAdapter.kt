/*
 * Shows a row of member portraits, one per entry in list, loaded from each item's headImgUrl. Rows
 * are inflated with the activity's inflater. The list is the caller's own reference and can be
 * swapped through the var property, after which the caller must notify the adapter.
 */
package com.renbevan.tcjk.ui.circle.viewadpater

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.renbevan.provider.data.healthy.response.MyFriendItem
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadAliHeadPortrait

import java.util.ArrayList

class CircleMembersAdapter(var activity: Activity,var list: ArrayList<MyFriendItem>): RecyclerView.Adapter<CircleMembersAdapter.ViewHolder>()  {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(activity).inflate(R.layout.item_member_layout,parent,false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Only the portrait is bound. The other views in the holder keep whatever the layout gives
        // them.
        holder.portrait.loadAliHeadPortrait(list[position].headImgUrl)
    }

    /**
     * Applies the four margins only when the view's layout params are MarginLayoutParams and
     * otherwise does nothing. requestLayout makes the new margins take effect on the next layout
     * pass.
     */
    fun setMargins(v: View, l: Int, t: Int, r: Int, b: Int) {
        if (v.getLayoutParams() is ViewGroup.MarginLayoutParams) {
            val p: ViewGroup.MarginLayoutParams = v.getLayoutParams()
                    as ViewGroup.MarginLayoutParams
            p.setMargins(l, t, r, b)
            v.requestLayout()
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * The views are looked up once when a row is inflated and reused on every rebind.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var linearLayout: LinearLayout = itemView.findViewById(R.id.item)
        var portrait : ImageView = itemView.findViewById(R.id.portrait)
        var iv_vipLevel: ImageView = itemView.findViewById(R.id.iv_vipLevel)
    }
}

/*
 * Shows up to six member head portraits from list in a horizontal row of items inflated from
 * item_circle_name_layout. When list holds more than six members, the sixth slot shows a
 * more-members drawable instead of a portrait. The first item has its outer margins cleared
 * through setMargins.
 */
package com.renbevan.tcjk.ui.circle.viewadpater

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.provider.data.healthy.response.MemberBaseBean
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadAliHeadPortrait
import com.renbevan.tcjk.ext.loadImageUrl

/**
 * 圈子名字头像适配器
 */
class CircleNamePortraitViewAdapter(
        var activity: Activity,
        var list: ArrayList<MemberBaseBean>
) : RecyclerView.Adapter<CircleNamePortraitViewAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_circle_name_layout, parent, false))
    }

    override fun getItemCount(): Int {
        // Caps the count at six: 4 members give 4 items, 10 members give 6.
        return if (list.size<=6) list.size else 6
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (position == 0) {
            holder.portrait.loadAliHeadPortrait(list[position].headImgUrl)
            setMargins(holder.linearLayout, 0, 0, 0, 0)
        } else if (position == 5 && list.size > 6) {
            // Reached only at position 5 when list has 7 or more members; with exactly 6 members
            // all six portraits are shown.
            holder.portrait.loadImageUrl(R.drawable.ic_circle_more_member)
        } else {
            holder.portrait.loadAliHeadPortrait(list[position].headImgUrl)
        }
    }

    fun setMargins(v: View, l: Int, t: Int, r: Int, b: Int) {
        // Only views whose layout params support margins are changed; any other params leave the
        // view as it is. requestLayout applies the new margins.
        if (v.layoutParams is ViewGroup.MarginLayoutParams) {
            val p = v.layoutParams as ViewGroup.MarginLayoutParams
            p.setMargins(l, t, r, b)
            v.requestLayout()
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var linearLayout: LinearLayout = itemView.findViewById(R.id.item)
        var portrait: ImageView = itemView.findViewById(R.id.portrait)
    }
}

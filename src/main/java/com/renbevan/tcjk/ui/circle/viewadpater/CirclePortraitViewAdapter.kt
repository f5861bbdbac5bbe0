/*
 * Shows every member's head portrait in a RecyclerView, one item per entry in list, inflated from
 * item_member_layout. Each portrait is loaded with Glide using the activity. Only the first item
 * has its margins set to zero, through setMargins.
 */
package com.renbevan.tcjk.ui.circle.viewadpater

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.renbevan.provider.data.healthy.response.MemberBaseBean
import com.renbevan.tcjk.R

/**
 * 圈子头像适配器
 */
class CirclePortraitViewAdapter(
        var activity: Activity,
        var list: ArrayList<MemberBaseBean>
) : RecyclerView.Adapter<CirclePortraitViewAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_member_layout, parent, false))
    }

    override fun getItemCount(): Int {
        // Has no cap, unlike the name adapter, so every member in list gets an item.
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Glide is bound to activity, so the load follows that activity's lifecycle.
        Glide.with(activity).load(list[position].headImgUrl).into(holder.portrait)
        if (position == 0) {
            setMargins(holder.linearLayout, 0, 0, 0, 0)
        }
    }

    fun setMargins(v: View, l: Int, t: Int, r: Int, b: Int) {
        // Margins change only when the params are MarginLayoutParams; requestLayout makes the
        // change take effect.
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

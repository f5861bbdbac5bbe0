/*
 * Binds a list of CircleDisplayItem to rows inflated from item_friend_circle. Each row shows the
 * portrait, name, member-count text, introduction and a row of tag views. onCreateViewHolder
 * inflates through the hosting fragment's activity. onBindViewHolder fills the holder's cached
 * views and sets a click that opens CircleSummaryActivity with the circle's groupIdIm. The adapter
 * reads the list it was given, so changes show only after the caller notifies the adapter.
 */
package com.renbevan.tcjk.ui.circle.viewadpater

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.CircleDisplayItem
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadAliCirclePortrait
import com.renbevan.tcjk.ui.circle.activity.CircleSummaryActivity
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Lists circles with portrait, name, member count, introduction and tags.
 */
class FriendCircleAdapter(
    private val fragment: Fragment,
    private val circleItems: ArrayList<CircleDisplayItem>
) : RecyclerView.Adapter<FriendCircleAdapter.MemberShipViewHolder>() {

    /**
     * Caches the five child views once per inflated row, so each bind skips the findViewById
     * lookups.
     */
    inner class MemberShipViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        var circlePortrait: CircleImageView = view.findViewById(R.id.circle_portrait)
        var circleName: TextView = view.findViewById(R.id.circle_name)
        var circlePeople: TextView = view.findViewById(R.id.circle_people)
        var circleIntro: TextView = view.findViewById(R.id.circle_intro)
        val ll_tag: LinearLayout = view.findViewById(R.id.ll_tag)
    }

    override fun getItemCount(): Int {
        return circleItems.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberShipViewHolder {
        // Passing the parent with attachToRoot false applies the RecyclerView's layout params
        // without adding the view; RecyclerView attaches it itself.
        val view =
            LayoutInflater.from(fragment.activity as Context)
                .inflate(R.layout.item_friend_circle, parent, false)
        return MemberShipViewHolder(view)
    }

    override fun onBindViewHolder(holder: MemberShipViewHolder, position: Int) {
        val circle = circleItems[position]
        holder.circlePortrait.loadAliCirclePortrait(circle.groupUrl)
        holder.circleName.text = circle.groupName
        holder.circlePeople.text = "${circle.peopleNum}个圈友"
        holder.circleIntro.text = circle.groupIntroduce
        // The lambda captures this bind's circle, so a recycled row opens the circle it currently
        // shows.
        holder.itemView.singleClick() {
            CircleSummaryActivity.show(fragment.activity!!, circle.groupIdIm)
        }
        // Recycled rows keep the tags of their last bind. A row that showed 3 labels and is reused
        // for a circle with 1 would otherwise show 4.
        holder.ll_tag.removeAllViews()
        // A null groupLabel adds no tags and leaves the row empty after the clear above.
        for (name in circle.groupLabel ?: emptyList<String>()) {
            // Inflated with no parent, so the XML root's layout params are dropped and addView
            // gives the tag the LinearLayout's default params.
            var text =
                LayoutInflater.from(fragment.activity as Context)
                    .inflate(R.layout.item_circle_tag, null, false) as TextView
            text.text = name
            holder.ll_tag.addView(text)
        }
    }
}

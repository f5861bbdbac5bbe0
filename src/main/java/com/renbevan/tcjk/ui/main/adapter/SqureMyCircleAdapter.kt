/*
 * Shows the user's own circles in a RecyclerView, with a row type for circle entries and a row
 * type for a trailing "more" entry. getItemCount adds one slot when the show-more flag is set, and
 * getItemViewType maps position 5 to the "more" type. onCreateViewHolder picks the layout from
 * that type, and onBindViewHolder binds by holder class. Circle rows open a group chat, and the
 * "more" row opens ContactNewActivity.
 */
package com.renbevan.tcjk.ui.main.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.healthy.response.CircleDisplayItem
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadAliCirclePortrait
import com.renbevan.tcjk.ui.circle.activity.ChatMessageActivity
import com.renbevan.tcjk.ui.circle.activity.ContactNewActivity
import com.renbevan.tcjk.ui.main.fragment.RecommendCirclesFragment
import de.hdodenhof.circleimageview.CircleImageView

/**
 * The list is read by position and never copied, so changes the caller makes to circleItems show
 * up on the next refresh.
 */
class SqureMyCircleAdapter(
    private val fragment: Fragment,
    private val circleItems: ArrayList<CircleDisplayItem>,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type keys shared by getItemViewType and onCreateViewHolder.
     */
    companion object {
        private const val ITEM_TYPE_CIRCLE = 0
        private const val ITEM_TYPE_MORE = 1
    }

    /**
     * Off by default, so getItemCount reports only the circle entries until setIsShowMore(true) is
     * called.
     */
    private var mIsShowMore = false
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Branches on the holder class rather than the view type, so the rule in getItemViewType
        // decides which branch each position runs.
        if (holder is MemberShipViewHolder) {
            val item = circleItems[position]
            holder.circlePortrait.loadAliCirclePortrait(item.groupUrl)
            holder.circleName.text = item.groupName
            // Only type 3 shows the profession label, and it falls back to "专家" when profession is
            // null or empty. The else branch hides the label so a recycled view does not keep it.
            if (circleItems[position].type == 3) {
                holder.tv_profession.visibility = View.VISIBLE
                holder.tv_profession.text =
                    if (circleItems[position].profession.isNullOrEmpty()) "专家" else circleItems[position].profession
            } else {
                holder.tv_profession.visibility = View.GONE
            }

            // On click, sends the tracking event and then opens ChatMessageActivity. The !!
            // operators throw if the fragment is detached or groupIdIm is null.
            holder.itemView.singleClick {
                ZGEvent.track(holder.itemView.context, ZGEvent.book_circle_content_clickt)
                // 2 is the group chat type
                ChatMessageActivity.start(
                    fragment.activity!!,
                    item.groupIdIm!!,
                    2,
                    false,
                    item.groupName
                )
            }

        } else if (holder is MoreCircleHolder) {
            // The "more" row has no data item, so it reads nothing from circleItems.
            holder.itemView.singleClick {
                val contactIntent = Intent(fragment.activity!!, ContactNewActivity::class.java)
                // The extra is the string "true", not a Boolean, so the receiver must read it as a
                // String.
                contactIntent.putExtra(
                    RecommendCirclesFragment.IS_FROM_CIRCLE_SQURE,
                    "true"
                )
                fragment.activity!!.startActivity(contactIntent)
            }
        }
    }

    /**
     * Does not notify the adapter, so the caller must refresh the list after changing the flag.
     */
    fun setIsShowMore(isShowMore: Boolean) {
        mIsShowMore = isShowMore
    }

    override fun getItemCount(): Int {
        // For example, 5 circles with the flag set give 6 slots, and slot index 5 becomes the
        // "more" row.
        return if (mIsShowMore) circleItems.size + 1 else circleItems.size
    }

    override fun getItemViewType(position: Int): Int {
        // The choice depends only on the index and not on the list size or the flag.
        return if (position == 5) ITEM_TYPE_MORE else ITEM_TYPE_CIRCLE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            ITEM_TYPE_CIRCLE -> {
                val adapterView =
                    LayoutInflater.from(fragment.activity).inflate(R.layout.item_squre_my_circle, parent, false)
                return MemberShipViewHolder(adapterView)
            }
            ITEM_TYPE_MORE -> {
                val adapterView =
                    LayoutInflater.from(fragment.activity).inflate(R.layout.include_circle_pull_left_layout, parent, false)
                return MoreCircleHolder(adapterView)
            }
        }

        // Reached only for a viewType other than the two constants.
        val adapterView = LayoutInflater.from(fragment.activity).inflate(R.layout.item_squre_my_circle, parent, false)
        return MemberShipViewHolder(adapterView)

    }


    inner class MemberShipViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        var circlePortrait: CircleImageView = view.findViewById(R.id.circle_portrait)
        var circleName: TextView = view.findViewById(R.id.circle_name)
        var tv_profession: TextView = view.findViewById(R.id.tv_profession)
    }



    /**
     * Holds no views, because its click handler is attached to itemView in onBindViewHolder.
     */
    inner class MoreCircleHolder(var view: View) : RecyclerView.ViewHolder(view)
}

/*
 * Shows a list of circles in a RecyclerView, with one item_circle_summary row per entry of the
 * list passed in by the caller. The adapter holds that list by reference, so the caller must
 * notify the adapter after changing it. onCreateViewHolder inflates a row. onBindViewHolder fills
 * the cached views, rebuilds the tag chips and installs the click handler. The handler may first
 * log a search-click event and then opens CircleSummaryActivity.
 */
package com.renbevan.tcjk.ui.circle.viewadpater

import android.app.Activity
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.allen.library.CircleImageView
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.healthy.response.CircleDisplayItem
import com.renbevan.provider.dp2px
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadAliCirclePortrait
import com.renbevan.tcjk.ui.circle.activity.CircleSummaryActivity
import org.json.JSONObject
import java.util.ArrayList

/**
 * @desc:附近圈子列表适配器
 */
class NearByCircleViewAdapter(
    private val activity: Activity,
    private val circleDisplayItems: ArrayList<CircleDisplayItem>,
    private var isSearch: Boolean = false
) : RecyclerView.Adapter<NearByCircleViewAdapter.MemberShipViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberShipViewHolder {
        return MemberShipViewHolder(
            LayoutInflater.from(activity).inflate(R.layout.item_circle_summary, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return circleDisplayItems.size
    }

    override fun onBindViewHolder(holder: MemberShipViewHolder, position: Int) {
        val item = circleDisplayItems[position]

        // Only type 3 shows the specialist badge, and it falls back to "专家" when profession is
        // null or empty. Every other type hides the badge, because a recycled holder may still
        // show it from an earlier row.
        if (item.type == 3) {
            holder.tvSpecialist.visibility = View.VISIBLE
            holder.tvSpecialist.text =
                if (item.profession.isNullOrEmpty()) "专家" else item.profession
        } else {
            holder.tvSpecialist.visibility = View.GONE
        }
        holder.portrait.loadAliCirclePortrait(item.groupUrl)
        holder.circleName.text = item.groupName
        holder.circlememberNum.text = activity.getString(R.string.circle_member_txt, item.peopleNum)
        holder.circleSummary.text = item.groupIntroduce

        // Holders are reused, so the chips from the previous item must be removed first, or tags
        // would pile up on each rebind.
        holder.llCircleTags.removeAllViews()
        // A null groupLabel adds no chips. A null entry inside it still adds a chip, with empty
        // text.
        circleDisplayItems[position].groupLabel?.forEach {
            val view = TextView(activity)
            // Each chip gets 5dp of padding left and right and 2dp top and bottom. The 5dp right
            // margin below spaces the chips apart in the row.
            view.setPadding(
                view.dp2px(5),
                view.dp2px(2),
                view.dp2px(5),
                view.dp2px(2)
            )
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            view.setTextColor(activity.resources.getColor(com.renbevan.tcjk.R.color.gray999))
            view.setBackgroundResource(com.renbevan.tcjk.R.drawable.bg_circle_tags)
            view.text = it ?: ""
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.setMargins(0, 0, view.dp2px(5), 0)
            view.layoutParams = layoutParams
            holder.llCircleTags.addView(view)
        }

        // The handler is replaced on every bind. The tracking data is read from the list with the
        // bind-time position when the click happens, while navigation uses the item captured at
        // bind.
        holder.itemView.singleClick {
            // Only adapters built with isSearch true send the search click event, carrying the
            // circle name and id, before opening the summary.
            if (isSearch) {
                val jsonObject = JSONObject()
                jsonObject.put(ZGEvent.circle_param_name, circleDisplayItems[position].groupName)
                jsonObject.put(ZGEvent.circle_param_id, circleDisplayItems[position].groupId)
                ZGEvent.track(
                    activity,
                    ZGEvent.square_search_item_click_event,
                    jsonObject
                )
            }
            // The summary screen is opened with groupIdIm, not with the groupId that is tracked
            // above.
            CircleSummaryActivity.show(activity, item.groupIdIm)
        }
    }

    /**
     * Looks up each row view once per inflated item, so binding does no findViewById calls.
     */
    inner class MemberShipViewHolder(var view: View) :
        RecyclerView.ViewHolder(view) {

        var portrait: CircleImageView = view.findViewById(R.id.group_portrait)
        var circleName: TextView = view.findViewById(R.id.circle_name)
        var circlememberNum: TextView = view.findViewById(R.id.circle_member_num)
        var circleSummary: TextView = view.findViewById(R.id.medicine_summary)
        val tvSpecialist: TextView = view.findViewById(R.id.tv_specialist)
        val llCircleTags: LinearLayout = view.findViewById(R.id.ll_circleTags)
    }
}

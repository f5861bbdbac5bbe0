/*
 * Shows circle summary cards for a host fragment and routes taps back to it. Binding fills the
 * portrait, name, member count, introduction, an expert badge for type 3, tag chips built in code
 * and a live indicator. In recommend mode a tap first records a tracking event. It then passes
 * groupIdIm to fetchCircleDetail when the host is RecommendCirclesFragment or
 * RelatedSicknessFragment, and opens CircleSummaryActivity otherwise. The list is held by
 * reference, so the caller's edits appear once it notifies the adapter.
 */
package com.renbevan.tcjk.ui.main.adapter

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.allen.library.CircleImageView
import com.renbevan.mvplibrary.ui.fragment.BaseFragment
import com.renbevan.provider.dp2px
import com.renbevan.provider.singleClick
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.healthy.response.CircleDisplayItem
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadAliCirclePortrait
import com.renbevan.tcjk.ui.circle.activity.CircleSummaryActivity
import com.renbevan.tcjk.ui.main.fragment.RecommendCirclesFragment
import com.renbevan.tcjk.ui.main.fragment.RelatedSicknessFragment
import org.json.JSONObject

/**
 * The fragment supplies the context, strings and navigation target. isRecommend only decides
 * whether taps are tracked.
 */
class CircleSummaryViewAdapter(
    private val fragment: BaseFragment,
    private val circleDisplayItems: ArrayList<CircleDisplayItem>,
    private var isRecommend: Boolean = false,
) :
    RecyclerView.Adapter<CircleSummaryViewAdapter.MemberShipViewHolder>() {
    /**
     * Inflates through the fragment's activity, so the fragment must be attached when rows are
     * created.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberShipViewHolder {
        val memberShipViewHolder: MemberShipViewHolder
        val view = LayoutInflater.from(fragment.activity)
            .inflate(R.layout.item_circle_summary, parent, false)
        memberShipViewHolder = MemberShipViewHolder(view)
        return memberShipViewHolder
    }

    override fun getItemCount(): Int {
        return circleDisplayItems.size
    }

    override fun onBindViewHolder(holder: MemberShipViewHolder, position: Int) {
        val item = circleDisplayItems[position]
        holder.portrait.loadAliCirclePortrait(item.groupUrl)
        holder.circleName.text = item.groupName
        // Formats peopleNum into the circle_member_txt string resource.
        holder.circlememberNum.text = fragment.getString(R.string.circle_member_txt, item.peopleNum)
        holder.circleSummary.text = item.groupIntroduce
        if (item.type == 3) {
            holder.tvSpecialist.visibility = View.VISIBLE
            // The badge falls back to 专家 when profession is null or empty.
            holder.tvSpecialist.text = item.profession.takeIf { !it.isNullOrEmpty() } ?: "专家"
        } else {
            holder.tvSpecialist.visibility = View.GONE
        }
        // The listener captures position at bind time. The tracking event rereads the list at that
        // index, while navigation uses the item captured here.
        holder.itemView.singleClick {
            if (isRecommend) {
                val eventParam = JSONObject()
                eventParam.put(
                    ZGEvent.circle_param_name, circleDisplayItems[position].groupName
                )
                eventParam.put(
                    ZGEvent.circle_param_id, circleDisplayItems[position].groupId
                )
                ZGEvent.track(
                    fragment.context, ZGEvent.square_choice_circle_event, eventParam
                )
            }
            // RelatedSicknessFragment also receives the position; RecommendCirclesFragment gets
            // only the id.
            if (fragment is RecommendCirclesFragment) {
                fragment.fetchCircleDetail(item.groupIdIm)
            } else if (fragment is RelatedSicknessFragment) {
                fragment.fetchCircleDetail(item.groupIdIm, position)
            } else {
                // Any other host must be attached to an activity, or the !! throws.
                CircleSummaryActivity.show(fragment.activity!!, item.groupIdIm)
            }
        }
        // Rows are recycled, so chips from the previous item are cleared before this item's labels
        // are added.
        holder.llCircleTags.removeAllViews()
        // One chip is added per label, with 5dp by 2dp padding, 12sp gray999 text and a 5dp right
        // margin. A null label shows empty text, and a null label list adds no chips.
        circleDisplayItems[position].groupLabel?.forEach {
            val tv = TextView(fragment.context!!)
            tv.setPadding(tv.dp2px(5), tv.dp2px(2), tv.dp2px(5), tv.dp2px(2))
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            tv.setTextColor(fragment.context!!.resources.getColor(R.color.gray999))
            tv.setBackgroundResource(R.drawable.bg_circle_tags)
            tv.text = it ?: ""
            val lp: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            lp.setMargins(0, 0, tv.dp2px(5), 0)
            tv.layoutParams = lp
            holder.llCircleTags.addView(tv)
        }
        // Any non-null, non-empty isLive value, such as "0", shows both ll_live_status and
        // bgnAvatar. Only null or "" hides them.
        if(circleDisplayItems[position].isLive!=null&&circleDisplayItems[position].isLive!=""){
            holder.ll_live_status.visibility = View.VISIBLE
            holder.bgnAvatar.visibility = View.VISIBLE
        }else{
            holder.ll_live_status.visibility = View.GONE
            holder.bgnAvatar.visibility = View.GONE
        }
    }

    /**
     * Looks up each child view once per inflated row, so binding reuses the references instead of
     * searching again.
     */
    inner class MemberShipViewHolder(var view: View) : RecyclerView.ViewHolder(view){
        var portrait: CircleImageView = view.findViewById(R.id.group_portrait)
        var circleName: TextView = view.findViewById(R.id.circle_name)
        var circlememberNum: TextView = view.findViewById(R.id.circle_member_num)
        var circleSummary: TextView = view.findViewById(R.id.medicine_summary)

        val tvSpecialist: TextView = view.findViewById(R.id.tv_specialist)
        val llCircleTags: LinearLayout = view.findViewById(R.id.ll_circleTags)
        val ll_live_status: LinearLayout = view.findViewById(R.id.ll_live_status)
        val bgnAvatar: View = view.findViewById(R.id.bgnAvatar)
    }
}

/*
 * Renders recommended circle groups as cards with a cover image, name, member count and, for one
 * group type, a title badge. Tapping a card first logs an analytics event and then opens the group
 * summary screen. That screen is opened from the item view's context, which must therefore be an
 * Activity.
 */
package com.renbevan.tcjk.ui.healthfile.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.basemodule.ext.getDp2Px
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.healthy.response.HealthIndexDetailRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.circle.activity.CircleSummaryActivity
import org.json.JSONObject
import java.text.DecimalFormat

class HealthRecommendCirclesAdapter(datas: MutableList<HealthIndexDetailRes.GroupVO>) : BaseQuickAdapter<HealthIndexDetailRes.GroupVO, BaseViewHolder>(R.layout.layout_item_squre_recommend_circles_new, datas) {
    override fun convert(helper: BaseViewHolder, item: HealthIndexDetailRes.GroupVO) {
        val context = helper.itemView.context
        // Only the first card has no left margin; every later card gets dp_10 on the left, which
        // keeps the cards apart.
        if (helper.layoutPosition == 0) {
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            params.setMargins(0, 0, 0, 0)
            helper.itemView.layoutParams = params
        } else {
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            params.setMargins(context.resources.getDp2Px(R.dimen.dp_10), 0, 0, 0)
            helper.itemView.layoutParams = params
        }
        // Types 1 and 3 load backImgUrl, with a null URL passed as an empty string, and fall back
        // to the common or the expert cover on error; type 2 and any other type always show the
        // common cover.
        when(item.type){
            1->Glide.with(mContext).load(item.backImgUrl?:"").error(R.mipmap.bg_commen_circle).into(helper.itemView.findViewById<ImageView>(R.id.iv_head))
            2->Glide.with(mContext).load(R.mipmap.bg_commen_circle).error(R.mipmap.bg_commen_circle).into(helper.itemView.findViewById<ImageView>(R.id.iv_head))
            3->Glide.with(mContext).load(item.backImgUrl?:"").error(R.mipmap.bg_expert_circle).into(helper.itemView.findViewById<ImageView>(R.id.iv_head))
            else->Glide.with(mContext).load(R.mipmap.bg_commen_circle).error(R.mipmap.bg_commen_circle).into(helper.itemView.findViewById<ImageView>(R.id.iv_head))
        }
        helper.itemView.findViewById<TextView>(R.id.tv_name).text = item.groupName
        // Counts under 10000 are shown as they are; larger counts are divided by 10000 and printed
        // with at most one decimal, so 15000 becomes "1.5万 圈友".
        if ((item.memberCount ?: 0) < 10000) {
            helper.itemView.findViewById<TextView>(R.id.tv_desc).text = item.memberCount.toString() + " 圈友"
        } else {
            helper.itemView.findViewById<TextView>(R.id.tv_desc).text =
                DecimalFormat("0.#").format(item.memberCount?.toDouble()?.div((10000))) +
                        "万 圈友"
        }
        // Type 3 shows the badge with profession, or "专家" when profession is null or empty; other
        // types set it to GONE, so a recycled view never keeps a stale badge.
        if (item.type == 3) {
            helper.itemView.findViewById<AppCompatTextView>(R.id.tv_doctorTitle).visibility = View.VISIBLE
            helper.itemView.findViewById<AppCompatTextView>(R.id.tv_doctorTitle).text = if(item.profession.isNullOrEmpty())"专家" else item.profession
        } else {
            helper.itemView.findViewById<AppCompatTextView>(R.id.tv_doctorTitle).visibility = View.GONE
        }
        // The event carries groupIdIm and groupName and is tracked before navigation; a null
        // groupIdIm is passed to the summary screen as an empty string.
        helper.itemView.singleClick {
            val jsonObj = JSONObject()
            jsonObj.put(ZGEvent.home_circle_recommend_id, item.groupIdIm)
            jsonObj.put(ZGEvent.home_circle_recommend_name, item.groupName)
            ZGEvent.track(context, ZGEvent.home_circle_recommend_click_event, jsonObj)
            CircleSummaryActivity.show((context as Activity), item.groupIdIm?:"")
        }
    }
}

/*
 * Binds recommended-circle cards through BaseQuickAdapter's convert callback. Each bind sets the
 * left margin from the position and picks the header image by circle type. It also formats the
 * member count and wires two clicks that both open CircleSummaryActivity. Views are recycled, so
 * every property is set on both branches of each condition.
 */
package com.renbevan.tcjk.ui.main.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.basemodule.ext.getDp2Px
import com.renbevan.customizeview.FilletButton
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.healthy.response.RecommodCircleRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.circle.activity.CircleSummaryActivity
import org.json.JSONObject
import java.text.DecimalFormat

class SqureRecommendCirclesAdapter(datas: MutableList<RecommodCircleRes>) : BaseQuickAdapter<RecommodCircleRes, BaseViewHolder>(
    R.layout.layout_item_squre_recommend_circles_new,
    datas
) {
    override
    fun convert(helper: BaseViewHolder, item: RecommodCircleRes) {

        helper.itemView.run {
            // The first card gets a 15dp left margin and all later cards get 10dp. A fresh
            // LayoutParams is assigned each time, so a recycled view never keeps the other margin.
            if (helper.layoutPosition == 0) {
                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                params.setMargins(this.context.resources.getDp2Px(R.dimen.dp_15), 0, 0, 0)
                this.layoutParams = params
            } else {
                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                params.setMargins(this.context.resources.getDp2Px(R.dimen.dp_10), 0, 0, 0)
                this.layoutParams = params
            }
            // Types 1 and 3 load backImgUrl, falling back to the common or expert image on error.
            // Type 2 and any other type always show the common image.
            when (item?.type) {
                1 -> Glide.with(mContext).load(item?.backImgUrl).error(R.mipmap.bg_commen_circle).into(findViewById<ImageView>(R.id.iv_head))
                2 -> Glide.with(mContext).load(R.mipmap.bg_commen_circle).error(R.mipmap.bg_commen_circle).into(findViewById<ImageView>(R.id.iv_head))
                3 -> Glide.with(mContext).load(item?.backImgUrl).error(R.mipmap.bg_expert_circle).into(findViewById<ImageView>(R.id.iv_head))
                else -> Glide.with(mContext).load(R.mipmap.bg_commen_circle).error(R.mipmap.bg_commen_circle).into(findViewById<ImageView>(R.id.iv_head))
            }
            findViewById<TextView>(R.id.tv_name).text = item.groupName
            // Counts from 10000 up are shown in units of 10000 with at most one decimal. For
            // example, 12345 becomes 1.2345, which "0.#" formats as "1.2万 圈友", and 10000 gives "1万
            // 圈友".
            if (item.peopleNum < 10000) {
                findViewById<TextView>(R.id.tv_desc).text = "${item.peopleNum} 圈友"
            } else {
                val decimalFormat = DecimalFormat("0.#")
                findViewById<TextView>(R.id.tv_desc).text = "${decimalFormat.format(item.peopleNum.div(10000.0))}万 圈友"
            }
            val btnJoin: FilletButton = findViewById(R.id.btn_join)
            btnJoin.singleClick {
                // Casts the view's context to Activity, which throws if the card is inflated with
                // a non-Activity context.
                CircleSummaryActivity.show(this.context as Activity, item.groupIdIm)
            }
            // Same type-3 rule as the circle list: show the profession, or "专家" when it is null or
            // empty, and hide the label otherwise.
            if (item?.type == 3) {
                findViewById<AppCompatTextView>(R.id.tv_doctorTitle).visibility=View.VISIBLE
                findViewById<AppCompatTextView>(R.id.tv_doctorTitle)?.text = if (item.profession.isNullOrEmpty())"专家" else item.profession
            } else {
                findViewById<AppCompatTextView>(R.id.tv_doctorTitle).visibility=View.GONE
            }
            // A tap on the whole card tracks the circle's id and name first, then opens the same
            // summary screen as the join button.
            helper.itemView.singleClick {
                ZGEvent.track(this.context, ZGEvent.home_circle_recommend_click_event, JSONObject().apply {
                    put(ZGEvent.home_circle_recommend_id, item.groupIdIm)
                    put(ZGEvent.home_circle_recommend_name, item.groupName)
                })
                CircleSummaryActivity.show(this.context as Activity, item.groupIdIm)
            }
        }





    }
}

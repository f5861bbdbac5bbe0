/*
 * Binds one care-provider record to each list row, showing name, title, institution and
 * department, order count, praise rate, specialty, distance, lowest price and avatar. Distance and
 * price decide what the row offers. A zero distance hides the location views. A zero minimum price
 * shows a notice text instead of a price, and the row click then shows a toast instead of opening
 * the detail screen. When the detail screen is opened, it gets the commodity and medical ids as
 * extras.
 */
package com.renbevan.tcjk.ui.doorcare.adapter

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.data.healthy.response.GetDoorCarDetailRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.doorcare.activity.DoorCareDetailActivity
import com.renbevan.tcjk.util.PriceUtil
import com.renbevan.toast.ToastUtils
import de.hdodenhof.circleimageview.CircleImageView
import java.text.DecimalFormat

class DoorCareAdapter(
    layoutResId: Int,
    data: MutableList<GetDoorCarDetailRes>
) : BaseQuickAdapter<GetDoorCarDetailRes, BaseViewHolder>(
    layoutResId, data
) {
    override fun convert(helper: BaseViewHolder, item: GetDoorCarDetailRes) {
        // The location views are made visible again on every bind because rows are recycled, so a
        // row hidden earlier for a zero distance would otherwise stay hidden.
        helper.itemView.findViewById<ImageView>(R.id.iv_position).visibility = View.VISIBLE
        helper.itemView.findViewById<TextView>(R.id.tv_position).visibility = View.VISIBLE
        helper.itemView.findViewById<TextView>(R.id.tv_name).text = item.name
        // Title codes 1 through 10 map to fixed title strings, and any other code, including an
        // unknown one, gives an empty role text.
        val role = when (item.title) {
            1 -> {
                "医士"
            }
            2 -> {
                "医师"
            }
            3 -> {
                "主治医师"
            }
            4 -> {
                "副主任医师"
            }
            5 -> {
                "主任医师"
            }
            6 -> {
                "护士"
            }
            7 -> {
                "护师"
            }
            8 -> {
                "主管护师"
            }
            9 -> {
                "副主任护师"
            }
            10 -> {
                "主任护师"
            }
            else -> {
                ""
            }
        }
        helper.itemView.findViewById<TextView>(R.id.tv_role).apply {
            text = role
        }
        helper.itemView.findViewById<TextView>(R.id.tv_school).apply {
            text = "${item.mechanism}·${item.department}"
        }
        helper.itemView.findViewById<TextView>(R.id.tv_jieZhen).apply {
            text = "预约量 ${item.orderCount}"
        }
        val decimalFormat = DecimalFormat("0.00")
        // praiseCount is divided by 100 and shown with two decimals, so 9850 becomes "98.50"
        // before the percent sign is added.
        val haopin = decimalFormat.format(item.praiseCount / 100.0f)
        helper.itemView.findViewById<TextView>(R.id.tv_haoPin).apply {
            text = "好评率  ${haopin}%"
        }
        helper.itemView.findViewById<TextView>(R.id.tv_goodAt).apply {
            text = "擅长：${item.field}"
        }
        // Only an exactly zero distance hides the location views, because the comparison is an
        // exact double equality.
        if (item.distance == 0.0) {
            helper.itemView.findViewById<ImageView>(R.id.iv_position).visibility = View.GONE
            helper.itemView.findViewById<TextView>(R.id.tv_position).visibility = View.GONE
        } else {
            // Distances above 1000 are divided by 1000 and shown with one decimal and "km", so
            // 2500 becomes "2.5 km". A value of exactly 1000 takes the other branch and shows
            // "1000.0 m".
            if (item.distance > 1000) {
                helper.itemView.findViewById<TextView>(R.id.tv_position).text = "${
                    DecimalFormat("0.0").format(
                        item.distance / 1000
                    )
                } km"
            } else {
                helper.itemView.findViewById<TextView>(R.id.tv_position).text =
                    "${DecimalFormat("0.0").format(item.distance)} m"
            }
        }
        // A zero minPrice shows the same notice text that the click handler shows as a toast. Any
        // other value is formatted by PriceUtil.
        if (item.minPrice == 0L) {
            helper.itemView.findViewById<TextView>(R.id.tv_money).text = "暂未开通"
        } else {
            helper.itemView.findViewById<TextView>(R.id.tv_money).text =
                PriceUtil.getPriceTxtWithTxt(mContext, item.minPrice)
        }
        // If the avatar fails to load, Glide shows the default image instead.
        Glide.with(mContext).load(item.headImage).error(R.mipmap.default_glide)
            .into(helper.itemView.findViewById<CircleImageView>(R.id.iv_profile))
        // The click listener is set again on every bind, so it captures the item currently bound
        // to this recycled row.
        helper.itemView.singleClick {
            if (item.minPrice == 0L) {
                ToastUtils.show("暂未开通")
            } else {
                val intent =
                    Intent(mContext, DoorCareDetailActivity::class.java)
                // Null ids are replaced with empty strings, so both extras are always non-null
                // strings.
                intent.putExtra("medicalCommodityId", item.medicalCommodityId ?: "")
                intent.putExtra("medicalId", item.medicalId ?: "")
                mContext.startActivity(intent)
            }
        }
    }
}

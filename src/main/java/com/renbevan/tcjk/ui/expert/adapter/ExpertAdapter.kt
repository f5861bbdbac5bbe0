/*
 * Binds recommended-expert rows: name, title label, institution and department, order count,
 * praise rate, specialty, price and avatar. serviceStatus decides both what the price slot shows
 * and what a tap does. A stopped doctor shows a notice instead of a price, and tapping the row
 * shows a toast instead of opening ExpertDetailActivity.
 */
package com.renbevan.tcjk.ui.expert.adapter

import android.content.Intent
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.TextView

import androidx.annotation.LayoutRes

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.video.base.utils.DisplayUtil
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.ExpertRecommendRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.expert.activity.ExpertDetailActivity
import com.renbevan.tcjk.util.MoneyUtils
import com.renbevan.tcjk.util.Spanny
import com.renbevan.toast.ToastUtils

import de.hdodenhof.circleimageview.CircleImageView

import java.io.Serializable
import java.text.DecimalFormat

class ExpertAdapter(@LayoutRes layoutResId: Int, data: List<ExpertRecommendRes>) : BaseQuickAdapter<ExpertRecommendRes, BaseViewHolder>(layoutResId, data) {
  override fun convert(helper: BaseViewHolder, item: ExpertRecommendRes) {
    val itemView = helper.itemView
    val tv_name: TextView = itemView.findViewById(R.id.tv_name)
    tv_name.text = item.name
    var role: String
    // Title codes 1 to 10 map to fixed labels; any other value, null included, leaves the role
    // text empty.
    when (item.title) {
      1 -> role = "医士"
      2 -> role = "医师"
      3 -> role = "主治医师"
      4 -> role = "副主任医师"
      5 -> role = "主任医师"
      6 -> role = "护士"
      7 -> role = "护师"
      8 -> role = "主管护师"
      9 -> role = "副主任护师"
      10 -> role = "主任护师"
      else -> role = ""
    }

    val tv_role = helper.itemView.findViewById<TextView>(R.id.tv_role)
    tv_role.text = role
    val tv_school = helper.itemView.findViewById<TextView>(R.id.tv_school)
    tv_school.text = item.mechanism + "·" + item.department
    val tv_jieZhen = helper.itemView.findViewById<TextView>(R.id.tv_jieZhen)
    tv_jieZhen.text = "接诊量 " + item.orderCount.toString()
    // praiseRate is divided by 100 and printed with two decimals, e.g. 9850 becomes "98.50" and
    // then "98.50%".
    val strInt = DecimalFormat("0.00").format(item.praiseRate / 100f)
    val tv_haoPin = helper.itemView.findViewById<TextView>(R.id.tv_haoPin)
    tv_haoPin.text = "好评率  " + strInt + "%"
    val tv_goodAt = helper.itemView.findViewById<TextView>(R.id.tv_goodAt)
    tv_goodAt.text = "擅长：" + item.field

    // Only an exact 1 counts as stopped; null or any other value shows the price.
    if (!(item.serviceStatus != null && item.serviceStatus == 1)) {
      // 是否停止服务（0否 1是）
      val tv_money = helper.itemView.findViewById<TextView>(R.id.tv_money)
      // Two spans size the currency sign at 11sp and the amount formatted by MoneyUtils at 16sp.
      tv_money.text = Spanny("¥", AbsoluteSizeSpan(DisplayUtil.sp2px(this.mContext, 11f))).append(MoneyUtils.formatMoney(item.minPrice) + "元起", AbsoluteSizeSpan(DisplayUtil.sp2px(this.mContext, 16f)))
    } else {
      val tv_money = helper.itemView.findViewById<TextView>(R.id.tv_money)
      tv_money.text = "暂未开通服务"
    }

    // Falls back to the default image when the avatar fails to load.
    Glide.with(this.mContext).load(item.headImage)
        .error(R.mipmap.default_glide)
        .into(helper.itemView.findViewById<View>(R.id.iv_profile) as CircleImageView)

    val rl_root = helper.itemView
    rl_root.singleClick {
      if (item.serviceStatus == null || item.serviceStatus != 1) {
        val intent = Intent(this.mContext, ExpertDetailActivity::class.java)
        // A null id is sent as an empty string, so this extra is always a String.
        intent.putExtra("medicalCommodityId", if (item.id == null) "" else item.id)
        intent.putExtra("medicalId", item.medicalId as Serializable)
        this.mContext.startActivity(intent)
      } else {
        ToastUtils.show("该医生已停止服务，无法购买")
      }
    }
  }
}

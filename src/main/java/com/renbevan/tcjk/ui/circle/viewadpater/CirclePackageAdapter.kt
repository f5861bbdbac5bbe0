/*
 * Binds each meal package into a row. The row shows the duration and gift duration in months, the
 * price as formatted by PriceUtil, and a label numbered from the row position.
 */
package com.renbevan.tcjk.ui.circle.viewadpater

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.data.healthy.response.MealRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.util.PriceUtil

class CirclePackageAdapter(layoutResId: Int, data: MutableList<MealRes>) : BaseQuickAdapter<MealRes, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: MealRes) {
        helper.itemView.findViewById<TextView>(R.id.tv_time).text = "${item.time}个月"
        helper.itemView.findViewById<TextView>(R.id.tv_giftTime).text = "${item.giftTime}个月"
        helper.itemView.findViewById<TextView>(R.id.tv_prices).text = PriceUtil.getPriceStrNoMoney(item.prices).toString()
        // layoutPosition is zero-based, so the first row reads 套餐1 and the second 套餐2.
        helper.itemView.findViewById<TextView>(R.id.tv_nameTxt).text = "套餐${(helper.layoutPosition + 1).toString()}"
    }
}

/*
 * Fills each product row from a search result: name, sale price, a struck-through cross price,
 * sold count, subtitle and a Glide-loaded head image. BaseQuickAdapter calls convert for each
 * bound row. A click on the goods container opens ShopDetailsActivity with that item's
 * commodityId. When the item is null, only the strike-through style is applied, and the recycled
 * views keep their earlier content.
 */
package com.renbevan.tcjk.ui.health.adapter

import android.content.Intent
import android.graphics.Paint
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.data.healthy.response.ShopSearchRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.shop.activity.ShopDetailsActivity
import com.renbevan.tcjk.util.MoneyUtils
import com.renbevan.tcjk.util.PriceUtil

class AnalysisReporAdapter(layoutResId: Int, data: List<ShopSearchRes.Data>) :
        BaseQuickAdapter<ShopSearchRes.Data,BaseViewHolder>(layoutResId,data){
    override fun convert(helper: BaseViewHolder, item: ShopSearchRes.Data?) {
        val tvMoney2 = helper.getView<TextView>(R.id.tv_money2)
        val llGoods = helper.getView<LinearLayout>(R.id.ll_goods)
        val paint = tvMoney2.paint
        // The flags are set before the null check, so tv_money2 is struck through on every bound
        // row, whether or not an item is present.
        paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        item?.let {
            helper.setText(R.id.tv_name,item.commodityName)
            helper.setText(R.id.tv_money1,MoneyUtils.formatMoney(it.salesPrice))
            helper.setText(R.id.tv_money2, PriceUtil.getPriceStr(it.crossPrice,0,false))
            helper.setText(R.id.tv_sellcount, "已售出${it.salesNum}")
            val tvIndication = helper.itemView.findViewById<TextView>(R.id.tv_indication)
            tvIndication.text = it.subtitle
            Glide.with(mContext)
                .load(item.headImgUrl)
                .placeholder(R.drawable.ease_default_image)
                .error(R.drawable.picture_error_small)
                .into(helper.getView<ImageView>(R.id.iv_goods))
            // The listener is set again on every bind, so a recycled row always opens the
            // commodity it currently shows, not the one it showed earlier.
            llGoods.singleClick {
                val intent = Intent(mContext, ShopDetailsActivity::class.java)
                intent.putExtra("commodityId", it.commodityId)
                mContext.startActivity(intent)
            }
        }
    }
}

/*
 * Binds recommended commodities into cards with a name, sale price, struck-through list price,
 * monthly sales, stock and thumbnail. Tapping a card opens the shop screen with a detail URL for
 * that commodity. The list accepts items of any type, but only CommodityVO items have their views
 * filled in.
 */
package com.renbevan.tcjk.ui.healthfile.adapter

import android.graphics.Paint
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.URLConstant
import com.renbevan.provider.data.healthy.response.HealthIndexDetailRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.shop.activity.NztShopActivity
import com.renbevan.tcjk.util.MoneyUtils
import com.renbevan.tcjk.util.PriceUtil
import org.jetbrains.anko.intentFor

class HealthRecommendGoodAdapter(layoutResId: Int, data: MutableList<Any>) : BaseQuickAdapter<Any, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: Any) {
        val tvMoney2 = helper.getView<TextView>(R.id.tv_money2)
        val llGoods = helper.getView<LinearLayout>(R.id.ll_goods)
        // The strike-through is set on every bind, before the type check, so it applies whatever
        // the item is.
        tvMoney2.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        if(item is HealthIndexDetailRes.CommodityVO){
            helper.setText(R.id.tv_good_name,item.commodityName)
            helper.itemView.findViewById<TextView>(R.id.tv_money).text = MoneyUtils.formatMoney(item.salesPrize)
            helper.setText(R.id.tv_money2, PriceUtil.getPriceStr(item.priceLining,0,false))
            helper.setText(R.id.tv_sale_num, "月售${item.saleNum}")
            helper.setText(R.id.tv_stock, "库存${item.stock}")
            Glide.with(mContext).load(item.thumbnail).placeholder(R.drawable.ease_default_image)
                .error(R.drawable.ease_default_image).into(helper.getView<ImageView>(R.id.iv_good_account))
            // The shop screen receives a "url" extra built from HEALTH_GOOD_DETAIL plus an id
            // query, for example "?id=42" for commodityId 42.
            llGoods.singleClick {
                mContext.startActivity(
                    mContext.intentFor<NztShopActivity>(
                        Pair("url", URLConstant.HEALTH_GOOD_DETAIL + "?id=${item.commodityId}")
                    )
                )
            }
        }
    }
}

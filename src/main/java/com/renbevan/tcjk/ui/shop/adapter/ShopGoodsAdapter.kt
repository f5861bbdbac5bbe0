/*
 * Binds goods cards from two sources, search results and recommendations, through one adapter
 * typed on Any. Each bind first sets strike-through on the tv_money2 paint. It then tries a safe
 * cast to each response type. The matching branch fills the name, sale price, crossed price, sold
 * count and image, and wires a tap on ll_goods that opens ShopDetailsActivity with a commodity id.
 * Everything runs inside a try block whose catch ignores the exception, so a failure partway
 * leaves the card partly bound.
 */
package com.renbevan.tcjk.ui.shop.adapter

import android.content.Intent
import android.graphics.Paint
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.GetShopRecommendRes
import com.renbevan.provider.data.healthy.response.ShopSearchRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.shop.activity.ShopDetailsActivity
import com.renbevan.tcjk.util.MoneyUtils
import com.renbevan.tcjk.util.PriceUtil

class ShopGoodsAdapter(layoutResId:Int, data: MutableList<Any>) : BaseQuickAdapter<Any, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: Any) {
        val textView = helper.getView<TextView>(R.id.tv_money2)
        val goAccount = helper.getView<LinearLayout>(R.id.ll_goods)
        val textPaint = textView.paint
        textPaint.flags = Paint.STRIKE_THRU_TEXT_FLAG //中间添加横线
        try {
            // The as? cast yields null instead of throwing for other types, so an item of another
            // type simply skips this block.
            val searchshop = item as? ShopSearchRes.Data
            if(searchshop!=null){
                helper.setText(R.id.tv_indication, searchshop.commodityName)
                helper.setText(R.id.tv_money, MoneyUtils.formatMoney(searchshop.salesPrice))
                helper.setText(R.id.tv_money2, PriceUtil.getPriceStr(searchshop.crossPrice))
                helper.setText(R.id.tv_volume,"已售出"+searchshop.salesNum)
                // This overwrites the commodityName set a few lines up, so tv_indication ends up
                // showing the subtitle.
                helper.itemView.findViewById<TextView>(R.id.tv_indication).text = searchshop.subtitle
                Glide.with(mContext)
                    .load(searchshop.headImgUrl)
                    .placeholder(R.drawable.ease_default_image)
                    .error(R.drawable.picture_error_small)
                    .into(helper.getView<ImageView>(R.id.iv_image))
                goAccount.singleClick {
                    val intent = Intent(mContext, ShopDetailsActivity::class.java)
                    // Search results send their commodityId field as the "commodityId" extra.
                    intent.putExtra("commodityId", searchshop.commodityId)
                    mContext.startActivity(intent)
                }
            }
            val shop = item as? GetShopRecommendRes.Data
            if(shop!=null){
                helper.setText(R.id.tv_indication, shop.commodityName)
                helper.itemView.findViewById<TextView>(R.id.tv_money).text = MoneyUtils.formatMoney(shop.salesPrice)
                // Unlike the search branch, the crossed price here goes through the getPriceStr
                // overload that also takes 12 and false.
                helper.setText(R.id.tv_money2, PriceUtil.getPriceStr(shop.crossPrice, 12, false))
                helper.setText(R.id.tv_volume,"已售出"+shop.salesNum)
                // As in the search branch, the subtitle replaces the commodity name written to the
                // same view.
                helper.itemView.findViewById<TextView>(R.id.tv_indication).text = shop.subtitle
                Glide.with(mContext)
                    .load(shop.headImgUrl)
                    .placeholder(R.drawable.ease_default_image)
                    .error(R.drawable.ease_default_image)
                    .into(helper.getView<ImageView>(R.id.iv_image))

                goAccount.singleClick {
                    val intent = Intent(mContext, ShopDetailsActivity::class.java)
                    // Recommendations send their id field, not a commodityId, under the same
                    // "commodityId" extra key that ShopDetailsActivity receives.
                    intent.putExtra("commodityId", shop.id)
                    mContext.startActivity(intent)
                }
            }

        }catch (e: Exception) {
        }
    }
}

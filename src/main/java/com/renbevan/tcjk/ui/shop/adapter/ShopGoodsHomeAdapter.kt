/*
 * Binds a mixed list of search-result and recommended products into one row layout, choosing the
 * branch by runtime type. Each matching branch fills the name, formatted sale price,
 * struck-through cross price, sales count, subtitle and Glide-loaded photo. It then makes the row
 * open ShopDetailsActivity with a "commodityId" extra. Items of any other type get only the
 * strikethrough and keep whatever the recycled row last showed.
 */
package com.renbevan.tcjk.ui.shop.adapter

import android.content.Intent
import android.graphics.Paint
import android.util.Log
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

class ShopGoodsHomeAdapter(  layoutResId: Int, data: MutableList<Any>) : BaseQuickAdapter<Any, BaseViewHolder>(
    layoutResId,
    data
) {



    override fun convert(helper: BaseViewHolder, item: Any) {
        Log.e("TAG","循环"+helper.layoutPosition)
        var tv_money2 = helper.getView<TextView>(R.id.tv_money2)
        var  ll_goods = helper.getView<LinearLayout>(R.id.ll_goods)
        var paint = tv_money2.getPaint()
        // Set on every bind, before the type checks, so every row's cross price is drawn struck
        // through whatever the item type.
        paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG)
        if(item is ShopSearchRes.Data){
            helper.setText(R.id.tv_goods_name, item?.commodityName)
            helper.setText(R.id.tv_money,MoneyUtils.formatMoney(item.salesPrice))
            helper?.setText(R.id.tv_money2,PriceUtil.getPriceStr(item.crossPrice))
            helper?.setText(R.id.tv_sel,"已售出" + item?.salesNum)
            var   tv_indication= helper.itemView.findViewById<TextView>(R.id.tv_indication)
            tv_indication.setText(item.subtitle)
            Glide.with(mContext)
                .load(item.headImgUrl)
                .placeholder(R.drawable.ease_default_image)
                .error(R.drawable.picture_error_small)
                .into(helper.getView<ImageView>(R.id.iv_goods_photo))

            // The lambda captures this item, so the handler is attached on each bind to keep a
            // recycled row opening the product it now shows.
            ll_goods.singleClick {
                mContext.startActivity(
                    Intent(
                        mContext, ShopDetailsActivity::class.java
                    ).putExtra("commodityId",item.commodityId)
                )
            }
        }
        // Recommended items pass their id field, not commodityId, under the same "commodityId"
        // extra key, so ShopDetailsActivity receives either one under a single name. Their error
        // drawable is the placeholder image rather than picture_error_small.
        if(item is GetShopRecommendRes.Data){
            helper.setText(R.id.tv_goods_name, item?.commodityName)
            var    tv_money= helper.itemView.findViewById<TextView>(R.id.tv_money)
            tv_money.setText(MoneyUtils.formatMoney(item.salesPrice))
            // Unlike the search branch, the cross price here goes through the three-argument
            // getPriceStr overload.
            helper?.setText(R.id.tv_money2,PriceUtil.getPriceStr(item.crossPrice,12,false))
            helper?.setText(R.id.tv_sel,"已售出" + item?.salesNum)
            var   tv_indication= helper.itemView.findViewById<TextView>(R.id.tv_indication)
            tv_indication.setText(item.subtitle)
            Glide.with(mContext)
                .load(item.headImgUrl)
                .placeholder(R.drawable.ease_default_image)
                .error(R.drawable.ease_default_image)
                .into(helper.getView<ImageView>(R.id.iv_goods_photo))

            ll_goods.singleClick {
                mContext.startActivity(
                    Intent(
                        mContext, ShopDetailsActivity::class.java
                    ).putExtra("commodityId",item.id)
                )
            }
        }

    }

}

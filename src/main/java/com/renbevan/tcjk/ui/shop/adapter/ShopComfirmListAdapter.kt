/*
 * Binds rows of an order confirmation list. A row's item can be an order-detail entry or a cart
 * goods entry, so the adapter is typed on Any and convert picks the fill by runtime type. Both
 * kinds load the head image with Glide and show the name, a line total, a unit price and an "x"
 * count. Only order-detail rows hide the unit price and open the goods detail screen on tap. Items
 * of any other type leave the row's views unchanged.
 */
package com.renbevan.tcjk.ui.shop.adapter

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.ShopGetOrderDetailsRes
import com.renbevan.provider.data.healthy.response.ShopGoodRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.shop.activity.ShopDetailsActivity
import com.renbevan.tcjk.util.MoneyUtils

/**
 * Both branches write the same view ids, so the layout passed in must contain iv_pic, tv_title,
 * tv_price, tv_singeMoney and tv_num.
 */
class ShopComfirmListAdapter(layoutResId:Int, data: MutableList<Any>) : BaseQuickAdapter<Any, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: Any) {
        if(item is ShopGetOrderDetailsRes.Items){
            val items = item
            Glide.with(mContext)
                .load(items.headImgUrl)
                .placeholder(R.drawable.ease_default_image)
                .error(R.drawable.ease_default_image)
                .into(helper.itemView.findViewById<ImageView>(R.id.iv_pic))
            helper.itemView.findViewById<TextView>(R.id.tv_title).text = items.commodityName

            // The line total is the unit price times the quantity. For example, price 12.5 and num
            // 3 give 37.5 before MoneyUtils adds its currency symbol.
            helper.itemView.findViewById<TextView>(R.id.tv_price).text =  MoneyUtils.formatSymbolMoney(items.price * items.num)
            helper.itemView.findViewById<TextView>(R.id.tv_singeMoney).text = "单价："+ MoneyUtils.formatSymbolMoney(items.price)
            helper.itemView.findViewById<TextView>(R.id.tv_singeMoney).visibility = View.GONE
            helper.itemView.findViewById<TextView>(R.id.tv_num).text = "x"+items.num
            // Tapping the row passes this entry's commodityId under the "commodityId" key to
            // ShopDetailsActivity.
            helper.itemView.singleClick {
                val intent = Intent(mContext, ShopDetailsActivity::class.java)
                intent.putExtra("commodityId", items.commodityId)
                mContext.startActivity(intent)
            }
        }
        if(item is ShopGoodRes){
            val res = item
            Glide.with(mContext)
                .load(res.headImgUrl)
                .placeholder(R.drawable.ease_default_image)
                .error(R.drawable.ease_default_image)
                .into(helper.itemView.findViewById<ImageView>(R.id.iv_pic))
            helper.itemView.findViewById<TextView>(R.id.tv_title).text = res.commodityName

            // This uses the same total rule as the order-detail branch, taken from salesPrice and
            // number.
            helper.itemView.findViewById<TextView>(R.id.tv_price).text =  MoneyUtils.formatSymbolMoney(res.salesPrice * res.number)
            helper.itemView.findViewById<TextView>(R.id.tv_singeMoney).text = "单价："+ MoneyUtils.formatSymbolMoney(res.salesPrice)
            helper.itemView.findViewById<TextView>(R.id.tv_num).text = "x"+res.number
        }
    }
}

/*
 * Binds each order line item into one row of item_shop_order_list_layout, showing the product
 * image loaded from its URL, the name, the price as formatted by MoneyUtils.formatMoney, and the
 * quantity.
 */
package com.renbevan.tcjk.ui.shop.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.data.healthy.response.ShopGetOrderDetailsRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadImageUrl
import com.renbevan.tcjk.util.MoneyUtils

class ShopOrderListAdapter(data: List<ShopGetOrderDetailsRes.Items>)
    : BaseQuickAdapter<ShopGetOrderDetailsRes.Items, BaseViewHolder>(R.layout.item_shop_order_list_layout, data) {

    override fun convert(helper: BaseViewHolder, item: ShopGetOrderDetailsRes.Items?) {
        // A null item returns before any view is set, so a reused row keeps the previous item's
        // content.
        if (item == null){
            return
        }
        helper.itemView.run {
            val imgView = findViewById<ImageView>(R.id.iv_pic)
            imgView.loadImageUrl(item.headImgUrl)
            findViewById<TextView>(R.id.tv_title).text = item.commodityName
            findViewById<TextView>(R.id.tv_price).text = MoneyUtils.formatMoney(item.price)
            // The quantity gets an x prefix, so a num of 3 shows as x3.
            findViewById<TextView>(R.id.tv_num).text = "x${item.num}"
        }
    }

}

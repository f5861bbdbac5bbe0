/*
 * Renders a shared-product chat message with name, price and image, all read from string
 * attributes on the message. Tapping the bubble opens the shop detail screen for the product ID.
 * Incoming messages are acknowledged as read to the sender.
 */
package com.renbevan.tcjk.ui.circle.holders

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.renbevan.basemodule.glide.Glide
import com.renbevan.customizeview.RoundShadowLayout
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.shop.activity.ShopDetailsActivity
import com.renbevan.tcjk.util.PriceUtil

/**
 * 分享商品
 */
class ShareCommodityHolder(itemView: View) : EaseCommonViewHolder(itemView) {
    val iv_commodityUrl = itemView.findViewById<ImageView>(R.id.iv_commodityUrl)
    val tv_commodityName = itemView.findViewById<TextView>(R.id.tv_commodityName)
    val tv_money = itemView.findViewById<TextView>(R.id.tv_money)
    /**
     * Clicks are bound to the whole bubble, not only to the image or text.
     */
    val linkContainer = itemView.findViewById<RoundShadowLayout>(R.id.bubble)

    override fun initData(context: Context, message: EMMessage) {
        super.initData(context, message)
        tv_commodityName.text = message.getStringAttribute("commodityTitle")
        val price = message.getStringAttribute("commodityPrice")
        // The price attribute must be a numeric string. parseLong throws NumberFormatException on
        // anything else, including null, so a malformed price fails the whole bind.
        tv_money.text = PriceUtil.getPriceStr(java.lang.Long.parseLong(price),0, false)
        val commodityImgUrl = message.getStringAttribute("commodityImgUrl")
        // The placeholder shows while the image loads.
        Glide.with(context).load(commodityImgUrl).placeholder(R.mipmap.ic_placeholder).into(iv_commodityUrl)
        linkContainer.singleClick {
            // The ID is read when the bubble is tapped, not when it is bound. A null ID means no
            // screen is started.
            val commodityId = message.getStringAttribute("commodityId")
            if (commodityId != null) {
                val intent = Intent(context, ShopDetailsActivity::class.java)
                // ShopDetailsActivity receives the ID under the "commodityId" extra key.
                intent.putExtra("commodityId", commodityId)
                context.startActivity(intent)
            }
        }
    }

    override fun receviceData(message: EMMessage) {
        super.receviceData(message)
        /* 告知对方已读这条消息 */
        EMClient.getInstance().chatManager().ackMessageRead(message.from, message.msgId)
    }

}

/*
 * Renders the read-only order-confirmation rows from cart data: name, sale price and
 * struck-through original price converted from cents, quantity, and main image. It looks views up
 * through itemView.findViewById rather than the holder's setters, and attaches no click handling,
 * so the rows only display the cart state they were given.
 */
package com.renbevan.tcjk.ui.market.adapter

import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.data.healthy.response.BuyCarListBean
import com.renbevan.tcjk.R

class ConfirmOrderListAdapter(data: MutableList<BuyCarListBean.Data>): BaseQuickAdapter<BuyCarListBean.Data, BaseViewHolder>(R.layout.item_confirm_order,data) {
    override fun convert(helper: BaseViewHolder?, item: BuyCarListBean.Data?) {
        if(null!=item&&null!=helper){
            // Inside run, context resolves to the item view's Context, and the Glide call below
            // uses it.
            helper.itemView.run {
                findViewById<TextView>(R.id.tv_name).text=item.salesName
                // Float.toString drops trailing zeros, so 2550 cents shows "¥25.5".
                findViewById<TextView>(R.id.tv_price).text="¥"+(item.mallPrice/100f).toString()
                findViewById<TextView>(R.id.tv_price2).text="¥"+(item.mallCrossedPrice/100f).toString()
                (findViewById<TextView>(R.id.tv_price2)).paint.flags =
                    Paint.STRIKE_THRU_TEXT_FLAG
                // A count of 2 shows "x2".
                findViewById<TextView>(R.id.tv_number).text="x"+(item.number.toString())

                //商品主图
                Glide.with(context).load(item.headImgUrl?.url)
                    .placeholder(R.drawable.ease_default_image)
                    .error(R.drawable.ease_default_image)
                    .into(helper.getView<ImageView>(com.renbevan.mvplibrary.R.id.iv_icon))
            }
        }
    }
}

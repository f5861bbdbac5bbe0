/*
 * Shows each after-sale goods entry as a row with its sales name, its quantity prefixed by x (3
 * becomes x3) and an image loaded from imgUrl through the Glide class imported from basemodule.
 */
package com.renbevan.tcjk.ui.market.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.basemodule.glide.Glide
import com.renbevan.provider.data.healthy.response.GetSaleDetail
import com.renbevan.tcjk.R
import kotlinx.android.synthetic.main.item_order_after_goods_list.view.*

class OrderAfterGoodsAdapter(data: MutableList<GetSaleDetail.Items>): BaseQuickAdapter<GetSaleDetail.Items, BaseViewHolder>(R.layout.item_order_after_goods_list,data) {

    // Nothing is set when the item or holder is null, so a recycled row keeps its old text and
    // image.
    override fun convert(helper: BaseViewHolder?, item: GetSaleDetail.Items?) {
        item?.let {
            helper?.let {helper ->
                helper.itemView.tv_name.text = item.salesName
                helper.itemView.tv_num.text = "x"+item.number

                Glide.with(helper.itemView).load(item.imgUrl).into(helper.itemView.imageView)
            }
        }
    }

}

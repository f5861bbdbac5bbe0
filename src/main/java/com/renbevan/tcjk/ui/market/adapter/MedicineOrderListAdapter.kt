/*
 * Binds each medicine item to a row showing its picture, sales name, price and quantity. Glide
 * loads the picture from imgUrl and shows the default image while loading or when loading fails.
 */
package com.renbevan.tcjk.ui.market.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.data.healthy.response.MedicineListRes
import com.renbevan.tcjk.R

class MedicineOrderListAdapter(
    private val context: Context,
    data: MutableList<MedicineListRes.Data.Items>? = null
) :
    BaseQuickAdapter<MedicineListRes.Data.Items, BaseViewHolder>(
        R.layout.item_order_medicine_list,
        data
    ) {
    override fun convert(helper: BaseViewHolder, item: MedicineListRes.Data.Items) {
        Glide.with(context)
            .load(item.imgUrl)
            .placeholder(R.mipmap.default_glide)
            .error(R.mipmap.default_glide)
            .into(helper.getView(R.id.iv_picture) as ImageView)
        // The name view id comes from the mvplibrary module's R class, not from this app's.
        helper.setText(com.renbevan.mvplibrary.R.id.tv_name, item.salesName)
        // price is divided by 100 before it is shown after the ￥ sign, and the quantity gets an x
        // prefix, so number 3 shows as x3.
        helper.setText(R.id.tv_price, "￥ ${item.price/100}")
        helper.setText(R.id.tv_num, "x${item.number}")
    }
}

/*
 * Lists goods detail attributes as name/value text pairs, one GoodsDatailBean per row, skipping a
 * bind with a null holder or item.
 */
package com.renbevan.tcjk.ui.market.adapter

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.data.healthy.response.GoodsDatailBean
import com.renbevan.tcjk.R

class GoodsDetailsAdapter(private val context: Context, data:MutableList<GoodsDatailBean>): BaseQuickAdapter<GoodsDatailBean, BaseViewHolder>(R.layout.item_goods_details,data) {

    override fun convert(helper: BaseViewHolder?, item: GoodsDatailBean?) {
        if(null!=helper&&null!=item) {
            // The name view's id comes from the mvplibrary module's R class, while tv_details
            // comes from this app's R.
            helper.setText(com.renbevan.mvplibrary.R.id.tv_name,item.name)
            helper.setText(R.id.tv_details,item.value)
        }
    }
}

/*
 * Binds each environmental points record to a list row showing its date, a signed points amount
 * and a name line made of a fixed label followed by every product's name and count.
 */
package com.renbevan.tcjk.ui.environmental.adapter

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.data.healthy.response.EnvironmentalProRes
import com.renbevan.tcjk.R

class EnvironmentAdapter(private val context: Context,
                         data: MutableList<EnvironmentalProRes.Data>) : BaseQuickAdapter<EnvironmentalProRes.Data, BaseViewHolder>(R.layout.item_enviorment,data){
    override fun convert(helper: BaseViewHolder?, item: EnvironmentalProRes.Data) {
        helper?.apply {
            setText(R.id.tv_date, item.createTime)
            var text = ""
            // Only an isIncrease of exactly 1 gives the minus sign. Any other value, including 0,
            // takes the else branch and shows a plus sign, so points 20 shows "-20" or "+20".
            if(item.isIncrease == 1){
                text = "兑换"
                setText(R.id.tv_coin, "-${item.points}")
            }else{
                text = "回收"
                setText(R.id.tv_coin, "+${item.points}")
            }
            // Each product appends "name count " with a trailing space. An empty product list
            // leaves only the label.
            for (products in item.products) {
                text += "${products.name} ${products.count} "
            }
            setText(R.id.tv_name, text)
        }
    }

}

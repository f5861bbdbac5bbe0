/*
 * Binds first-level shop categories to menu items, each showing the category icon, with icon_head
 * as the fallback, and the category name. Tapping an item opens ShopSecondKindActivity with the
 * category's id and name as extras.
 */
package com.renbevan.tcjk.ui.shop.adapter

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.GetShopFirstClassRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadImageUrl
import com.renbevan.tcjk.ui.shop.activity.ShopSecondKindActivity

class ShopMenuAdapter(datas: MutableList<GetShopFirstClassRes>) :
    BaseQuickAdapter<GetShopFirstClassRes, BaseViewHolder>(
        R.layout.layout_shop_second_menu_page_item,
        datas) {
    override fun convert(helper: BaseViewHolder, item: GetShopFirstClassRes) {
        val icon = helper.itemView.findViewById<ImageView>(R.id.iv_icon)
        val title = helper.itemView.findViewById<TextView>(R.id.tv_title)
        val context = helper.itemView.context
        icon.loadImageUrl(item.classifyIcon, R.mipmap.icon_head)
        title.text = item.classifyName
        // The click lambda captures this item, so it is reattached on every bind to keep recycled
        // items opening their current category.
        helper.itemView.singleClick {
            val intent = Intent(context, ShopSecondKindActivity::class.java)
            intent.putExtra("firstClassifyId", item.classifyId)
            intent.putExtra("firstClassifyName", item.classifyName)
            context.startActivity(intent)
        }
    }
}

/*
 * Shows each category as a cell with its cover and name. Tapping a cell opens the listening list
 * for that category. BaseQuickAdapter calls convert once for each bound row and passes that row's
 * Categorie.
 */
package com.renbevan.tcjk.ui.main.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadImageUrl
import com.renbevan.tcjk.ui.listen.activivty.ListenListActivity
import com.renbevan.tcjk.ui.listen.response.XMLYCategorie

import org.jetbrains.anko.intentFor

class OnlineCategorieAdapter(data: List<XMLYCategorie.Categorie>?) :
    BaseQuickAdapter<XMLYCategorie.Categorie, BaseViewHolder>(R.layout.layout_second_menu_page_item, data) {
    override fun convert(helper: BaseViewHolder?, item: XMLYCategorie.Categorie?) {
        // If either the holder or the item is null, nothing is bound and the row keeps whatever it
        // already shows.
        if (null != item && null != helper) {
            helper.itemView.apply {
                findViewById<TextView>(R.id.tv_title).run {
                   text = item.name
               }
                findViewById<ImageView>(R.id.iv_icon).run {
                    loadImageUrl(item.cover_url, R.mipmap.default_glide)
                }
                singleClick {
                    // The list screen gets the category name under "title" and the id, converted
                    // to a String, under "categoryId". It has to read both as string extras.
                    mContext.startActivity(mContext.intentFor<ListenListActivity>("title" to item.name, "categoryId" to item.id.toString()))
                }
            }
        }
    }
}

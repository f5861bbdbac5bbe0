/*
 * Binds album recommendation cells from XMLYColumnContent values. For each row, convert fills in
 * the play count, the album title and a rounded-corner cover, and a tap opens the album detail
 * screen. As in the category adapter, null holders or items are skipped.
 */
package com.renbevan.tcjk.ui.main.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadRoundedCornersImageUrl
import com.renbevan.tcjk.ui.listen.activivty.ListenDetailActivity
import com.renbevan.tcjk.ui.listen.common.XMLYUtil
import com.renbevan.tcjk.ui.listen.response.XMLYColumnContent

import org.jetbrains.anko.intentFor

class OnlineCloumnAdapter(data: MutableList<XMLYColumnContent.Value>?) :
    BaseQuickAdapter<XMLYColumnContent.Value, BaseViewHolder>(R.layout.item_listen_recommend, data) {
    override fun convert(helper: BaseViewHolder?, item: XMLYColumnContent.Value?) {
        if (null != item && null != helper) {
            helper.itemView.apply {
                findViewById<TextView>(R.id.recommend_play_count).run {
                   // The raw play_count is passed through XMLYUtil.getFormatCount rather than
                   // shown directly, so that helper decides how the label is formatted.
                   text =XMLYUtil.getFormatCount(item.play_count)
               }
                findViewById<TextView>(R.id.recommend_name).run {
                    text = item.album_title
                }
                findViewById<ImageView>(R.id.recommend_image).run {
                    // Uses the middle-size cover URL with the rounded-corner loader, with
                    // R.mipmap.default_glide passed as the second argument.
                    loadRoundedCornersImageUrl(item.cover_url_middle, R.mipmap.default_glide)
                }
                singleClick {
                    // The album id, converted to a String under "albumId", is the only extra. The
                    // detail screen receives nothing else about the album from this cell.
                    mContext.startActivity(mContext.intentFor<ListenDetailActivity>("albumId" to item.id.toString()))
                }
            }
        }
    }
}

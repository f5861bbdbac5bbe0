/*
 * Binds a column's album entries into item_listen_more rows with title, formatted play count,
 * track count plus suffix, and a rounded cover with a placeholder. Unlike the collected-albums
 * adapter, it applies the last-album bottom view in every host activity, based on
 * HealthApplication's currTitle and currAlbumsCount. Each row click opens ListenDetailActivity
 * with the album id.
 */
package com.renbevan.tcjk.ui.listen.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadRoundedCornersImageUrl
import com.renbevan.tcjk.ui.listen.activivty.ListenDetailActivity
import com.renbevan.tcjk.ui.listen.common.XMLYUtil
import com.renbevan.tcjk.ui.listen.response.XMLYColumnContent
import org.jetbrains.anko.intentFor

/**
 * QuickAdapter
 * 更多的听力列表的适配器
 */
class ListenMoreAdapter(data: MutableList<XMLYColumnContent.Value>) : BaseQuickAdapter<XMLYColumnContent.Value, BaseViewHolder>(R.layout.item_listen_more, data) {

    /**
     * Cast on first access, so the application object must be a HealthApplication.
     */
    private val appInfo: HealthApplication by lazy { mContext.applicationContext as HealthApplication }

    override fun convert(helper: BaseViewHolder?, item: XMLYColumnContent.Value?) {
        if (item != null) {
            helper?.apply {
                itemView.findViewById<TextView>(R.id.recommend_more_name).text = item.album_title
                itemView.findViewById<TextView>(R.id.recommend_more_play_count).text = XMLYUtil.staticFun.getFormatCount(item.play_count)
                itemView.findViewById<TextView>(R.id.recommend_more_track_count).text = item.include_track_count.toString() + "条声音"
                //图片
                val headPortraitImageView = itemView.findViewById<ImageView>(R.id.recommend_more_image)
                headPortraitImageView.loadRoundedCornersImageUrl(item.cover_url_middle, R.mipmap.default_glide)

                //有当前标题且为最后一个专辑时显示底部视图
                if (appInfo.currTitle.isNotEmpty() && data.indexOf(item) == (appInfo.currAlbumsCount - 1)) {
                    // Both branches set visibility, so a recycled row does not keep a previous
                    // item's bottom view. With currAlbumsCount 5, only the item that indexOf
                    // places at index 4 qualifies.
                    itemView.findViewById<View>(R.id.bottom_view).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<View>(R.id.bottom_view).visibility = View.GONE
                }


                // The album id is sent as a string extra under albumId.
                itemView.singleClick {
                    mContext.startActivity(mContext.intentFor<ListenDetailActivity>("albumId" to item.id.toString()))
                }
            }
        }
    }
}

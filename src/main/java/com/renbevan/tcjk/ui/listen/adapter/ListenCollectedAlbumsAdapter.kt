/*
 * Binds collected albums into rows of the item_listen_more layout. Each row shows the title,
 * formatted play count, track count with a suffix, and a rounded cover from the middle-size URL
 * with a default placeholder. When the row's context is ListenListActivity, a bottom view marks
 * the last album, using the current title and album count kept on HealthApplication. Tapping a row
 * opens ListenDetailActivity for that album.
 */
package com.renbevan.tcjk.ui.listen.adapter

import android.widget.ImageView
import android.widget.TextView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadRoundedCornersImageUrl
import com.renbevan.tcjk.ui.listen.activivty.ListenDetailActivity
import com.renbevan.tcjk.ui.listen.activivty.ListenListActivity
import com.renbevan.tcjk.ui.listen.common.XMLYUtil
import com.renbevan.tcjk.ui.listen.response.XMLYCollectedAlbums
import org.jetbrains.anko.intentFor

/**
 * QuickAdapter
 * 收藏列表适配器
 */
class ListenCollectedAlbumsAdapter(data: MutableList<XMLYCollectedAlbums.Albums>) : BaseQuickAdapter<XMLYCollectedAlbums.Albums, BaseViewHolder>(R.layout.item_listen_more, data) {

    /**
     * Read lazily from mContext on first use. The cast throws if the application object is not a
     * HealthApplication.
     */
    private val appInfo: HealthApplication by lazy { mContext.applicationContext as HealthApplication }

    override fun convert(helper: BaseViewHolder?, item: XMLYCollectedAlbums.Albums?) {
        if (item != null) {
            helper?.apply {
                itemView.findViewById<TextView>(R.id.recommend_more_name).text = item.album_title
                itemView.findViewById<TextView>(R.id.recommend_more_play_count).text = XMLYUtil.staticFun.getFormatCount(item.play_count)
                itemView.findViewById<TextView>(R.id.recommend_more_track_count).text = item.include_track_count.toString() + "条声音"
                //图片
                val headPortraitImageView = itemView.findViewById<ImageView>(R.id.recommend_more_image)
                headPortraitImageView.loadRoundedCornersImageUrl(item.cover_url_middle, R.mipmap.default_glide)

                //如果是听的列表页面，进入的时候打上标记
                if (itemView.context is ListenListActivity) {
                    //有当前标题且为最后一个专辑时显示底部视图
                    if (appInfo.currTitle.isNotEmpty() && data.indexOf(item) == (appInfo.currAlbumsCount - 1)) {
                        // indexOf returns the first equal album. With currAlbumsCount 10, only the
                        // item at index 9 shows the bottom view, and only while currTitle is
                        // non-empty.
                        itemView.findViewById<View>(R.id.bottom_view).visibility = View.VISIBLE
                    } else {
                        itemView.findViewById<View>(R.id.bottom_view).visibility = View.GONE
                    }
                }

                // Opens the detail page and passes the album id as a string extra named albumId.
                itemView.singleClick {
                    mContext.startActivity(mContext.intentFor<ListenDetailActivity>("albumId" to item.id.toString()))
                }
            }
        }
    }
}

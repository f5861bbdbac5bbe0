/*
 * Binds an album's tracks for the detail page, showing title, formatted play count, duration, a
 * two-digit sequence number from orderNum, and playing state. The track equal to XmPlayerManager's
 * current sound gets a checked name, and its play toggle copies HealthApplication.isPlaying. Every
 * other row is unchecked, so recycled views are reset. A bottom view marks the last track, judged
 * against the application's currPlayAllCount.
 */
package com.renbevan.tcjk.ui.listen.adapter

import android.view.View
import android.widget.CheckedTextView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.listen.common.XMLYUtil
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager

/**
 * Describe: 音频详情的适配器
 */
class ListenDetailAdapter(data: List<Track>) : BaseQuickAdapter<Track, BaseViewHolder>(R.layout.item_listen_detail, data) {

    override fun convert(helper: BaseViewHolder?, item: Track?) {
        if (item != null) {
            helper?.apply {
                itemView.findViewById<CheckedTextView>(R.id.item_detail_name).text = item.trackTitle
                itemView.findViewById<TextView>(R.id.item_detail_play_count).text = XMLYUtil.staticFun.getFormatCount(item.playCount)
                itemView.findViewById<TextView>(R.id.item_detail_time).text = XMLYUtil.staticFun.secondToTime(item.duration)
                // orderNum is zero-based, and numbers below 10 get a leading zero. For example,
                // orderNum 4 gives "05" and orderNum 11 gives "12".
                var position: String = (item.orderNum + 1).toString()
                if (position.toInt() < 10) {
                    position = "0${position.toInt()}"
                }
                itemView.findViewById<TextView>(R.id.item_detail_sort).text = position
                var playerManager = XmPlayerManager.getInstance(mContext)
                val currSound = playerManager.currSound
                //判断当前有选中状态
                if (item == currSound) {
                    itemView.findViewById<CheckedTextView>(R.id.item_detail_name).isChecked = true
                    itemView.findViewById<CheckedTextView>(R.id.item_detail_play).isChecked = (mContext.applicationContext as HealthApplication).isPlaying
                } else {
                    itemView.findViewById<CheckedTextView>(R.id.item_detail_name).isChecked = false
                    itemView.findViewById<CheckedTextView>(R.id.item_detail_play).isChecked = false
                }
                //列表最后一个item
                if (currSound != null && (item.orderNum + 1) == (mContext.applicationContext as HealthApplication).currPlayAllCount) {
                    itemView.findViewById<View>(R.id.bottom_view).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<View>(R.id.bottom_view).visibility = View.GONE
                }
            }
        }
    }

}

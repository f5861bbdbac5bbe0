/*
 * Binds each Track in the play dialog's list to a row showing its title, formatted play count and
 * duration. The row for the track the XmPlayerManager singleton reports as current is highlighted.
 * Both branches of the current-track check set the name and play views, so a recycled row never
 * keeps another track's highlight.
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
 * Describe: 播放弹窗列表的适配器
 */
class DialogPlayAdapter(data: List<Track>) : BaseQuickAdapter<Track, BaseViewHolder>(R.layout.item_dialog_play, data) {

    override fun convert(helper: BaseViewHolder?, item: Track?) {
        if (item != null) {
            helper?.apply {
                itemView.findViewById<CheckedTextView>(R.id.item_detail_name).text = item.trackTitle
                itemView.findViewById<TextView>(R.id.item_detail_play_count).text = XMLYUtil.staticFun.getFormatCount(item.playCount)
                itemView.findViewById<TextView>(R.id.item_detail_time).text = XMLYUtil.staticFun?.secondToTime(item.duration)
                var playerManager = XmPlayerManager.getInstance(mContext)
                // Tracks are compared with equals. Only the current track shows the play toggle,
                // and its checked state copies the application-wide isPlaying flag. That flag is
                // read only at bind time, so the row shows a change only after the adapter rebinds
                // it.
                if (item == playerManager.currSound) {
                    itemView.findViewById<CheckedTextView>(R.id.item_detail_name).isChecked = true
                    itemView.findViewById<CheckedTextView>(R.id.item_detail_play).visibility = View.VISIBLE
                    itemView.findViewById<CheckedTextView>(R.id.item_detail_play).isChecked = (mContext.applicationContext as HealthApplication).isPlaying
                } else {
                    itemView.findViewById<CheckedTextView>(R.id.item_detail_name).isChecked = false
                    itemView.findViewById<CheckedTextView>(R.id.item_detail_play).visibility = View.GONE
                }
            }
        }
    }

}

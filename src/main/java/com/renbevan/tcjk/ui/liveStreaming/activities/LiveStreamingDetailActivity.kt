/*
 * Only the launcher differs: show builds the same extras through detailIntent but targets this
 * class, and everything else is inherited.
 */
package com.renbevan.tcjk.ui.liveStreaming.activities

import android.content.Context

/**
 * The live stream detail screen as opened from the booking reminder and from "my live streams";
 * the same screen as LiveStreamDetailActivity.
 */
class LiveStreamingDetailActivity : LiveStreamDetailActivity() {

    companion object {
        fun show(context: Context, liveId: Long?, role: Int) {
            context.startActivity(LiveStreamDetailActivity.detailIntent(context, LiveStreamingDetailActivity::class.java, liveId, role))
        }
    }
}

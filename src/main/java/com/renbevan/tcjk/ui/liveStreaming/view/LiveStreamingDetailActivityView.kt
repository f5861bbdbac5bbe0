/*
 * Detail-screen callbacks for reserving, loading details and cancelling a live stream, all empty
 * by default.
 */
package com.renbevan.tcjk.ui.liveStreaming.view

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.request.LiveStreamingEntity

interface LiveStreamingDetailActivityView : BaseView {

    fun reserveLiveStream(data: Int) {

    }

    fun getLiveStreamDetail(data: LiveStreamingEntity) {

    }

    fun getLiveStreamDetail2(data: LiveStreamingEntity) {

    }

    /**
     * Unlike the chat room views, this takes a non-null Boolean.
     */
    fun onCancelSuccess(data: Boolean) {

    }

}

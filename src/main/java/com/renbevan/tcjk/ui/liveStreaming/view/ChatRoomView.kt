/*
 * Callbacks a chat room screen receives for room details, stream details, publish and play stream
 * URLs, cancellation and authority, all doing nothing by default.
 */
package com.renbevan.tcjk.ui.liveStreaming.view

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.request.LiveStreamingEntity
import com.renbevan.provider.data.healthy.response.ChatRoomRes
import com.renbevan.provider.data.healthy.response.StreamUrlRes

interface ChatRoomView : BaseView {

    fun openLiveStream(data: ChatRoomRes) {

    }

    fun getLiveRoomDetail(data: ChatRoomRes) {

    }

    fun getLiveStreamDetail(data: LiveStreamingEntity) {

    }

    /**
     * Kept separate from getLiveStreamDetail so the same entity type can reach a different
     * handler.
     */
    fun getLiveStreamDetailNoReserve(data: LiveStreamingEntity) {

    }

    fun getPublishStreamUrl(data: StreamUrlRes) {

    }

    fun getPlayStreamUrl(data: StreamUrlRes) {

    }

    fun onCancelSuccess(data: Boolean?) {

    }

    fun liveAuthority(data: Int) {

    }
}

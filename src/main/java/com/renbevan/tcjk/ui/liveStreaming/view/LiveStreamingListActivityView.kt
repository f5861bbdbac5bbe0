/*
 * Contract a presenter uses to deliver live-streaming list screen results to its view. Every
 * method has an empty default body, so an implementer overrides only the results it actually
 * shows.
 */
package com.renbevan.tcjk.ui.liveStreaming.view

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.request.LiveStreamingEntity
import com.renbevan.provider.data.healthy.response.AdvertiseRes
import com.renbevan.provider.data.healthy.response.AnchorStateRes
import com.renbevan.provider.data.healthy.response.HotAndPrecastRes
import com.renbevan.provider.data.partner.response.DataListRes

interface LiveStreamingListActivityView: BaseView {

    fun getHotAndPrecast(data: HotAndPrecastRes){}

    fun getClassifyList(data: DataListRes<LiveStreamingEntity>){}

    fun getAnchorByUserId(data: AnchorStateRes){}

    fun getAdByCode(res: List<AdvertiseRes>){}

    /**
     * Passes the permission result together with the stream and its state, so the view can act on
     * that stream without a lookup.
     */
    fun liveAuthority(data: Int,liveStreamingEntity: LiveStreamingEntity,liveState: Int){}
}

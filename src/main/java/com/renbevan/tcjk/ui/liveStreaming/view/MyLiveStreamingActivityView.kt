/*
 * Callbacks for a screen of the user's own live streams, all with empty default bodies.
 */
package com.renbevan.tcjk.ui.liveStreaming.view

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.request.LiveStreamingEntity
import com.renbevan.provider.data.healthy.response.MyLiveStreamRes
import com.renbevan.provider.data.partner.response.DataListRes

interface MyLiveStreamingActivityView: BaseView {

    /**
     * The value is nullable, so implementers must handle a missing answer as well as true or
     * false.
     */
    fun livePermissions(data: Boolean?){}

    fun awaitLive(data: MyLiveStreamRes){}

    fun getLiveStreamHistory(data: DataListRes<LiveStreamingEntity>){}

    fun onCancelSuccess(data: Boolean){}
}

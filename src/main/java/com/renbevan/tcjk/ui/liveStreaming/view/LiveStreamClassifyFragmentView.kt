/*
 * Callbacks for a live-stream category list and an authority check, both empty by default.
 */
package com.renbevan.tcjk.ui.liveStreaming.view

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.request.LiveStreamingEntity
import com.renbevan.provider.data.partner.response.DataListRes

interface LiveStreamClassifyFragmentView : BaseView {

    fun getClassifyList(data: DataListRes<LiveStreamingEntity>){

    }
    /**
     * 是否有权限
     */
    fun liveAuthority(data: Int, liveStreamingEntity: LiveStreamingEntity, liveState: Int) {}


}

/*
 * Callbacks for listing, deleting, viewing and creating live-stream orders, each empty by default.
 */
package com.renbevan.tcjk.ui.liveStreaming.view

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.request.CreateLiveStreamOrderReq
import com.renbevan.provider.data.healthy.response.CreateLiveStreamOrderRes
import com.renbevan.provider.data.partner.response.DataListRes

interface LiveStreamOrderView : BaseView {
    fun getLiveOrderList(data: DataListRes<CreateLiveStreamOrderReq>) {

    }
    /**
     * position is passed back so the implementation can tell which list item the delete concerned.
     */
    fun deleteLiveOrder(data: String?, position: Int) {

    }
    fun getLiveOrderDetail(data: CreateLiveStreamOrderReq){

    }

    fun createLiveStreamOrder(data: CreateLiveStreamOrderRes, request: CreateLiveStreamOrderReq) {

    }

}

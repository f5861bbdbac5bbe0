/*
 * Handles the live-room screen's server calls: opening a stream, fetching publish and play stream
 * URLs, loading room and stream details, checking live authority and closing the stream. Each
 * method forwards its id or request to HealthyRepository. It delivers the result to a matching
 * ChatRoomView callback through a DefaultObserver bound to the activity, lifecycle provider and
 * view. Only cancelLiveStream treats an empty response specially, by mapping it to success. The
 * presenter enforces no call order, so any sequencing between opening, fetching URLs and closing
 * is left to the caller.
 */
package com.renbevan.tcjk.ui.liveStreaming.presenter

import android.app.Activity
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.ChatRoomReq
import com.renbevan.provider.data.healthy.request.CloseLiveStreamReq
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.renbevan.tcjk.ui.liveStreaming.view.ChatRoomView

class ChatRoomPresenter(activity: BaseActivity):BaseActivityPresenter<ChatRoomView>(activity){

    private val healthyService:HealthyRepository by lazy { HealthyRepository() }

    fun openLiveStream(request:ChatRoomReq){
        healthyService.openLiveStream(request)
            .submit(DefaultObserver(mContext as Activity,lifecycleProvider,mRootView, {mRootView.openLiveStream(it)}))
    }

    /**
     * liveRoomId is nullable and passed through as it is; publish and play URLs are requested
     * separately, each with its own callback.
     */
    fun getPublishStreamUrl(liveRoomId: String?){
        healthyService.getPublishStreamUrl(liveRoomId)
            .submit(DefaultObserver(mContext as Activity,lifecycleProvider,mRootView, {mRootView.getPublishStreamUrl(it)}))
    }

    fun getPlayStreamUrl(liveRoomId: String?){
        healthyService.getPlayStreamUrl(liveRoomId)
            .submit(DefaultObserver(mContext as Activity,lifecycleProvider,mRootView, {mRootView.getPlayStreamUrl(it)}))
    }

    fun getLiveRoomDetail(liveRoomId: String?){
        healthyService.getLiveRoomDetail(liveRoomId)
            .submit(DefaultObserver(mContext as Activity,lifecycleProvider,mRootView, { mRootView.getLiveRoomDetail(it)}))
    }

    fun cancelLiveStream(request:CloseLiveStreamReq){
        healthyService.closeLiveStream(request)
            .submit(object :DefaultObserver<Boolean>(mContext as Activity,lifecycleProvider,mRootView,{mRootView.onCancelSuccess(it)}){
                // As in the fragment presenter, an empty close response is reported to the view as
                // true.
                override fun onDataNull() {
                    mRootView.onCancelSuccess(true)
                }
            })
    }

    fun getLiveStreamDetail(liveId: Long?){
        healthyService.getLiveStreamDetail(liveId)
            .submit(DefaultObserver(mContext as Activity,lifecycleProvider,mRootView, { mRootView.getLiveStreamDetail(it) }))
    }

    /**
     * Takes the numeric live id, like getLiveStreamDetail, whereas the room calls above take the
     * string liveRoomId.
     */
    fun liveAuthority(liveId: Long?){
        healthyService.liveAuthority(liveId)
            .submit(DefaultObserver(mContext as Activity,lifecycleProvider,mRootView, {mRootView.liveAuthority(it)}))
    }


}

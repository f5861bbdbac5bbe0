/*
 * Backs a live-stream detail screen: it loads details through two separate repository requests,
 * closes a stream and reserves one, each submitted with a DefaultObserver bound to the activity's
 * context, lifecycle provider and view. Results go to the view; cancelling is the one call with
 * its own observer subclass, so both a returned value and an empty body reach onCancelSuccess.
 */
package com.renbevan.tcjk.ui.liveStreaming.presenter

import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.CloseLiveStreamReq
import com.renbevan.provider.data.healthy.request.LiveStreamingEntity
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.renbevan.tcjk.ui.liveStreaming.view.LiveStreamingDetailActivityView

class LiveStreamingDetailActivityPresenter(activity: BaseActivity) : BaseActivityPresenter<LiveStreamingDetailActivityView>(activity){

    private val healthyService: HealthyRepository by lazy { HealthyRepository() }

    fun getLiveStreamDetail(liveId: Long?) {
        healthyService.getLiveStreamDetail(liveId).submit(DefaultObserver(this.mContext, this.lifecycleProvider, this.mRootView){
            mRootView.getLiveStreamDetail(it)
        })
    }

    /**
     * Takes the same liveId as getLiveStreamDetail but makes a different repository request, and
     * its result goes to getLiveStreamDetail2 on the view.
     */
    fun getLiveStreamDetail2(liveId: Long?) {
        healthyService.getLiveStreamDetail2(liveId).submit(DefaultObserver(this.mContext, this.lifecycleProvider, this.mRootView){
            mRootView.getLiveStreamDetail2(it)
        })
    }

    fun cancelLiveStream(request: CloseLiveStreamReq) {
        // An anonymous subclass is used instead of the trailing lambda so onDataNull can be
        // overridden; the success lambda becomes the fourth constructor argument.
        healthyService.closeLiveStream(request).submit(object :DefaultObserver<Boolean>(this.mContext, this.lifecycleProvider, this.mRootView,{
            mRootView.onCancelSuccess(it)
        }){
            // An empty response body still means the cancel went through
            override fun onDataNull() {
                mRootView.onCancelSuccess(true)
            }
        })
    }

    /**
     * All three strings go to the repository as given, with no checks here.
     */
    fun reserveLiveStream(type: String, liveId: String, regId: String) {
        healthyService.reserveLiveStream(type,liveId,regId).submit(DefaultObserver(this.mContext, this.lifecycleProvider, this.mRootView){
            mRootView.reserveLiveStream(it)
        })
    }

}

/*
 * Presents the user's own live streams. Each public method passes a repository request to submit
 * with a DefaultObserver bound to the hosting activity, its lifecycle provider and the view, and
 * on success hands the result straight to one view callback. The methods share only the lazily
 * built repository and can be called in any order.
 */
package com.renbevan.tcjk.ui.liveStreaming.presenter

import android.app.Activity
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.CloseLiveStreamReq
import com.renbevan.provider.data.healthy.request.LiveStreamingEntity
import com.renbevan.provider.data.healthy.response.MyLiveStreamRes
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.renbevan.tcjk.ui.liveStreaming.view.MyLiveStreamingActivityView

class MyLiveStreamingActivityPresenter (activity: BaseActivity) :
    BaseActivityPresenter<MyLiveStreamingActivityView>(activity) {
    /**
     * Built on first use, so a presenter that never calls a method never creates the repository.
     */
    private val healthyService: HealthyRepository by lazy { HealthyRepository() }


    fun getMyLiveStream() {
        // mContext must be an Activity, or the cast throws before anything is submitted.
        submit(healthyService.getMyLiveStream(), DefaultObserver(mContext as Activity, lifecycleProvider, mRootView,
            onSuccess = {
                mRootView.awaitLive(it)
            }

        ))
    }

    /**
     * Page number and size reach the repository unchanged, and the view gets the page as returned.
     */
    fun gitLiveStreamHistory(pageNum: Int, pageSize: Int) {
        submit(healthyService.gitLiveStreamHistory(pageNum, pageSize), DefaultObserver(mContext as Activity, lifecycleProvider, mRootView,
            onSuccess = {
                mRootView.getLiveStreamHistory(it)
            }

        ))
    }

    fun cancelLiveStream(request: CloseLiveStreamReq) {
        // An anonymous DefaultObserver subclass is used so the null-data case can also be
        // overridden.
        submit(healthyService.closeLiveStream(request), object : DefaultObserver<Boolean>(mContext as Activity, lifecycleProvider, mRootView,
            onSuccess = {
                mRootView.onCancelSuccess(it)
            }

        ){
            // An empty response still counts as a successful close
            override fun onDataNull() {
                mRootView.onCancelSuccess(true)
            }
        })
    }

    fun livePermissions() {
        submit(healthyService.livePermissions(), DefaultObserver(mContext as Activity, lifecycleProvider, mRootView,
            onSuccess = {
                mRootView.livePermissions(it)
            }

        ))
    }

}

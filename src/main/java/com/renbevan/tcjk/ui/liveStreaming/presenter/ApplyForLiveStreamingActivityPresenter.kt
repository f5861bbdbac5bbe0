/*
 * Submits a new live-streaming application or an edit of existing live-stream material, and
 * reports the outcome to ApplyForLiveStreamingActivityView. Both methods share one lazily created
 * HealthyRepository and build the same kind of observer. In each, the success lambda and the
 * onDataNull override both call onApplyForSucceed, so the view cannot tell which request finished
 * or whether any data came back.
 */
package com.renbevan.tcjk.ui.liveStreaming.presenter

import android.app.Activity
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.LiveStreamingEntity
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.renbevan.tcjk.ui.liveStreaming.view.ApplyForLiveStreamingActivityView

class ApplyForLiveStreamingActivityPresenter(activity: BaseActivity):BaseActivityPresenter<ApplyForLiveStreamingActivityView>(activity){

    private val healthyService:HealthyRepository by lazy { HealthyRepository() }
    fun applyForLiveSteaming(liveStreaming:LiveStreamingEntity){
        // mContext is cast to Activity here, and a context that is not an Activity would throw
        // ClassCastException at this cast.
        healthyService.applyForLiveSteaming(liveStreaming)
            .submit(object : DefaultObserver<String>(mContext as Activity,lifecycleProvider,mRootView,{
                mRootView.onApplyForSucceed()
            }){
                override fun onDataNull() {
                    mRootView.onApplyForSucceed()
                }
            })
    }

    fun modifyLiveStreamMaterial(liveStreaming:LiveStreamingEntity){
        // Uses the same success path as applyForLiveSteaming, so the view's onApplyForSucceed has
        // to suit both a first application and an edit.
        healthyService.modifyLiveStreamMaterial(liveStreaming)
            .submit(object : DefaultObserver<String>(mContext as Activity,lifecycleProvider,mRootView,{
                mRootView.onApplyForSucceed()
            }){
                override fun onDataNull() {
                    mRootView.onApplyForSucceed()
                }
            })
    }
}

/*
 * Sends an anchor application through HealthyRepository and reports the outcome to the attached
 * AnchorApplyForActivityView. The request result goes through submit into a DefaultObserver bound
 * to this presenter's context, lifecycle provider and view, and both a normal result and a
 * null-data result end in onApplyForSucceed.
 */
package com.renbevan.tcjk.ui.liveStreaming.presenter

import android.app.Activity
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.AnchorEntity
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.renbevan.tcjk.ui.liveStreaming.view.AnchorApplyForActivityView

class AnchorApplyForActivityPresenter(activity: BaseActivity):BaseActivityPresenter<AnchorApplyForActivityView>(activity){

    /**
     * Created on first use and then kept for the life of this presenter.
     */
    private val healthyService:HealthyRepository by lazy { HealthyRepository() }

    fun applyForAnchor(anchorEntity:AnchorEntity){
        healthyService.applyForAnchor(anchorEntity)
            .submit(object : DefaultObserver<String>(mContext as Activity,lifecycleProvider,mRootView,{
                mRootView.onApplyForSucceed()
            }){
                // Overridden so that an empty response body still counts as success; the String
                // payload is never read on either path.
                override fun onDataNull() {
                    mRootView.onApplyForSucceed()
                }
            })
    }
}

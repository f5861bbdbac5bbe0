/*
 * Loads live-stream lists and viewing rights for a fragment: each method starts one
 * HealthyRepository request and submits it with a DefaultObserver built from the presenter's
 * context, lifecycle provider and view, whose callback hands the result to the view method of the
 * same name.
 */
package com.renbevan.tcjk.ui.liveStreaming.presenter

import com.renbevan.mvplibrary.presenter.BaseFragmentPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.fragment.BaseFragment
import com.renbevan.provider.data.healthy.request.LiveStreamingEntity
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.renbevan.tcjk.ui.liveStreaming.view.LiveStreamClassifyFragmentView

class LiveStreamClassifyFragmentPresenter(fragment: BaseFragment) : BaseFragmentPresenter<LiveStreamClassifyFragmentView>(fragment){

    private val healthyService: HealthyRepository by lazy { HealthyRepository() }

    /**
     * keyWord defaults to null, so callers without a search term can leave it out.
     */
    fun getClassifyList(state: Int, pageNum: Int, pageSize: Int,keyWord: String?=null) {
        healthyService.getClassifyList(state, pageNum, pageSize,keyWord).submit(DefaultObserver(this.mContext, this.lifecycleProvider, this.mRootView){
            mRootView.getClassifyList(it)
        })
    }

    /**
     * Only liveId goes to the repository; the whole entity and liveState are handed back to the
     * view with the result.
     */
    fun liveAuthority(liveStreamingEntity: LiveStreamingEntity,liveState: Int) {
        healthyService.liveAuthority(liveStreamingEntity.liveId).submit(DefaultObserver(this.mContext, this.lifecycleProvider, this.mRootView){
            mRootView.liveAuthority(it,liveStreamingEntity,liveState)
        })
    }


}

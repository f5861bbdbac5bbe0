/*
 * Feeds a live-stream list screen from HealthyRepository: anchor data, ads by code, the
 * hot-and-precast data, a paged list with an optional keyword, and viewing rights. Each call is
 * submitted with a DefaultObserver tied to the activity's context, lifecycle provider and view,
 * and its callback passes the result to the view method of the same name.
 */
package com.renbevan.tcjk.ui.liveStreaming.presenter

import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.LiveStreamingEntity
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.renbevan.tcjk.ui.liveStreaming.view.LiveStreamingListActivityView

class LiveStreamingListActivityPresenter(activity: BaseActivity) : BaseActivityPresenter<LiveStreamingListActivityView>(activity){

    private val healthyService: HealthyRepository by lazy { HealthyRepository() }

    /**
     * Takes no user id; which user is looked up is left to the repository.
     */
    fun getAnchorByUserId() {
        healthyService.getAnchorByUserId().submit(DefaultObserver(this.mContext, this.lifecycleProvider, this.mRootView){
            mRootView.getAnchorByUserId(it)
        })
    }

    fun getAdByCode(code: String) {
        healthyService.getAdByCode(code).submit(DefaultObserver(this.mContext, this.lifecycleProvider, this.mRootView){
            mRootView.getAdByCode(it)
        })
    }

    fun getHotAndPrecast() {
        healthyService.getHotAndPrecast().submit(DefaultObserver(this.mContext, this.lifecycleProvider, this.mRootView){
            mRootView.getHotAndPrecast(it)
        })
    }

    /**
     * keyWord is optional and defaults to null, so a plain page request can omit it.
     */
    fun getClassifyList(state: Int, pageNum: Int, pageSize: Int,keyWord: String?=null) {
        healthyService.getClassifyList(state, pageNum, pageSize,keyWord).submit(DefaultObserver(this.mContext, this.lifecycleProvider, this.mRootView){
            mRootView.getClassifyList(it)
        })
    }

    /**
     * Only liveId is sent; the entity and liveState are passed back so the view can act on the
     * item it asked about.
     */
    fun liveAuthority(liveStreamingEntity: LiveStreamingEntity,liveState: Int) {
        healthyService.liveAuthority(liveStreamingEntity.liveId).submit(DefaultObserver(this.mContext, this.lifecycleProvider, this.mRootView){
            mRootView.liveAuthority(it,liveStreamingEntity,liveState)
        })
    }

}

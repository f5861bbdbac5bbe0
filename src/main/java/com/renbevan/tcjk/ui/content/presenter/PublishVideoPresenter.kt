/*
 * Sends a content entity to the healthy service's multimedia add call and reports back to the
 * bound view once that request completes. The observer is built from the hosting activity, the
 * lifecycle provider and the root view.
 */
package com.renbevan.tcjk.ui.content.presenter

import android.app.Activity
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.ContentBaseEntity
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl

/**
 *@Description: PublishVideoPresenter
 */
class PublishVideoPresenter (activity: BaseActivity) : BaseActivityPresenter<IPublishVideoView>(activity) {

    /**
     * The service is created on the first publish call and then reused for later ones.
     */
    private val healthyService by lazy { HealthyServiceImpl() }

    /**
     * 内容发布
     */
    fun publishContent(contentBaseEntity: ContentBaseEntity) {
        healthyService.addMutiMedia(contentBaseEntity)
            .submit(DefaultEmptyObserver(mContext as Activity, lifecycleProvider, mRootView) {
                // This runs only from the observer's completion callback, so the view hears of
                // success after the request finishes.
                mRootView.publishSuccess()
            })
    }

}

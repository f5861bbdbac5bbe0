/*
 * Presenter for a tag-picking screen. It sends an add-favorite-tag request or a fetch-all-tags
 * request through a HealthyServiceImpl, and each result reaches the IChoiceTagView through a
 * DefaultObserver bound to the activity's context, lifecycle provider and view.
 */
package com.renbevan.tcjk.ui.content.presenter

import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.AddMyFavoriteTag
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl

class ChoiceTagPresenter(activity: BaseActivity) : BaseActivityPresenter<IChoiceTagView>(activity) {
    /**
     * Built on first use, so the service is only created once a request method is called.
     */
    private val healthyService by lazy { HealthyServiceImpl() }

    fun addTag(addMyFavoriteTag: AddMyFavoriteTag){
        healthyService.addTag(addMyFavoriteTag).submit(DefaultObserver(mContext,lifecycleProvider,mRootView,{
            mRootView.addFavoriteTag(it)
        }))
    }

    fun fetchAllTag(){
        healthyService.fetchTag().submit(DefaultObserver(mContext,lifecycleProvider,mRootView,{
            mRootView.updateAllTag(it)
        }))
    }
}

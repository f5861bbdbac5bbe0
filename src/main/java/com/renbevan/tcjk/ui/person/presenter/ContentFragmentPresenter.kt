/*
 * Asks the healthy service for content-publishing authority and reports the result to an
 * IContentView. The observer gets a lambda that calls startContentPublish, while error text goes
 * to authorityError. The service object is built lazily on first call.
 */
package com.renbevan.tcjk.ui.person.presenter

import com.renbevan.mvplibrary.presenter.BaseFragmentPresenter
import com.renbevan.mvplibrary.rx.DefaultEmptyObserver
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.ui.fragment.BaseFragment
import com.renbevan.provider.service.healthy.impl.HealthyServiceImpl

class ContentFragmentPresenter(fragment: BaseFragment): BaseFragmentPresenter<IContentView>(fragment) {

    private val healthyService by lazy { HealthyServiceImpl() }

    fun getContentPublishStatus() {
        submit(healthyService.contentAuthority(), object : DefaultEmptyObserver(mContext, lifecycleProvider, mRootView, {mRootView.startContentPublish()}) {
            // This override does not call super, so the error text is handled only by passing it
            // to authorityError.
            override fun onErrorMessage(errorMessage: String) {
                mRootView.authorityError(errorMessage)
            }
        })
    }
}

package com.renbevan.mvplibrary.presenter

import android.view.View

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.trello.rxlifecycle2.LifecycleProvider

/**
 * Subclasses must assign lifecycleProvider before calling any lifecycle-bound submit overload.
 */
open class BasePresenter<T : BaseView> {

    /**
     * These lateinit views throw if read before they are assigned.
     */
    lateinit var mDataView: View

    lateinit var mNoDataView: View

    lateinit var mRootView: T

    /**
     * The repository is created lazily on first use, once per presenter.
     */
    protected val mRespository: HealthyRepository by lazy {
        HealthyRepository()
    }

    lateinit var lifecycleProvider: LifecycleProvider<*>
}

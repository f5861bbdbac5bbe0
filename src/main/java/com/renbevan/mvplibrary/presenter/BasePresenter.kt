/*
 * Holds the state that presenters share: the view they drive, data and no-data views, a repository
 * created on first use, and a lifecycle provider that subclass init blocks assign from their host.
 * Reading mRootView or lifecycleProvider before it is set throws
 * UninitializedPropertyAccessException.
 */
package com.renbevan.mvplibrary.presenter

import android.view.View

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.repository.healthy.HealthyRepository
import com.trello.rxlifecycle2.LifecycleProvider

open class BasePresenter<T : BaseView> {

    lateinit var mDataView: View

    lateinit var mNoDataView: View

    lateinit var mRootView: T
        @JvmName("rootView") get
        @JvmName("assignRootView") set

    /**
     * Created on first access and then reused for the life of this presenter.
     */
    protected val mRespository: HealthyRepository by lazy {
        HealthyRepository()
    }
        @JvmName("respository") get

    lateinit var lifecycleProvider: LifecycleProvider<*>
        @JvmName("provider") get
        @JvmName("assignProvider") set

    // Callers also use the Java accessor names (getX/setX); the property's own accessors take other JVM names.
    fun getMRootView(): T = mRootView

    fun setMRootView(view: T) {
        mRootView = view
    }

    fun getLifecycleProvider(): LifecycleProvider<*> = lifecycleProvider

    fun setLifecycleProvider(provider: LifecycleProvider<*>) {
        lifecycleProvider = provider
    }

    protected fun getMRespository(): HealthyRepository = mRespository
}

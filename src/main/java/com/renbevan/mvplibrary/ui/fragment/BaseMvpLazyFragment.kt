/*
 * Adds a presenter slot to BaseLazyFragment. Unlike BaseMvpFragment, it does no injection, and its
 * loading and error callbacks are empty, so the dialog the superclass creates is not shown through
 * BaseView. onCreateView, onActivityCreated and onDestroy only defer to BaseLazyFragment, keeping
 * its lazy-loading order.
 */
package com.renbevan.mvplibrary.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.renbevan.mvplibrary.presenter.BasePresenter
import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.rx.BaseException

abstract class BaseMvpLazyFragment<T : BasePresenter<*>> : BaseLazyFragment(), BaseView {

    lateinit var mPresenter: T
        @JvmName("presenter") get
        @JvmName("assignPresenter") set

    // Callers also use the Java accessor names (getX/setX); the property's own accessors take other JVM names.
    fun getMPresenter(): T = mPresenter

    fun setMPresenter(presenter: T) {
        mPresenter = presenter
    }

    /**
     * These lateinit views are not assigned here; reading one before a subclass sets it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mEmptyView: View
    lateinit var mLoadingView: View
    lateinit var mErrorView: View


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    override fun onError(throwable: BaseException) {
    }

    override fun onDestroy() {
        super.onDestroy()

    }
}

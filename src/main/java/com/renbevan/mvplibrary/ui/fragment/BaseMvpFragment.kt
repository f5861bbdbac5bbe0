/*
 * Adds a presenter to BaseFragment. InjectUtils.injectFragment runs in onActivityCreated before
 * the superclass call, so it happens before initView runs. showLoading and dismissLoading drive
 * the dialog that BaseFragment built in onCreate, and isShowLoading lets subclasses suppress it.
 * The error callbacks and initView are left empty for subclasses.
 */
package com.renbevan.mvplibrary.ui.fragment

import android.os.Bundle

import com.renbevan.mvplibrary.presenter.BasePresenter
import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.mvplibrary.ui.inject.InjectUtils
import com.renbevan.provider.rx.BaseException

/**
 *
 * 描述：Mvp+DI Fragment 基类
 *
 */
abstract class BaseMvpFragment<T : BasePresenter<*>> : BaseFragment(), BaseView {

    lateinit var mPresenter: T
        @JvmName("presenter") get
        @JvmName("assignPresenter") set

    // Callers also use the Java accessor names (getX/setX); the property's own accessors take other JVM names.
    fun getMPresenter(): T = mPresenter

    fun setMPresenter(presenter: T) {
        mPresenter = presenter
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        InjectUtils.injectFragment(this)
        super.onActivityCreated(savedInstanceState)
    }

    override fun showLoading() {
        // The isShowing check keeps a second showLoading call from reopening a dialog that is
        // already visible.
        if (isShowLoading() && !mProgressLoadingDialog!!.isShowing) {
            mProgressLoadingDialog?.showLoading()
        }
    }

    override fun dismissLoading() {
        if (mProgressLoadingDialog!!.isShowing) {
            mProgressLoadingDialog?.dismissLoading()
        }
    }

    open fun isShowLoading(): Boolean {
        return true
    }

    override fun onError(throwable: BaseException) {

    }

    override fun initView() {
    }

    override fun onError(errorMessage: String) {
    }

}

/*
 * Combines the first-resume callback of BaseLazyFragment2 with a presenter and BaseView loading
 * handling. showLoading opens BaseFragment's dialog only when isShowLoading allows it and it is
 * not already showing, and dismissLoading closes it only if it is showing. Both use !! on the
 * dialog, so they throw if called before onCreate creates it.
 */
package com.renbevan.mvplibrary.ui.fragment

import com.renbevan.mvplibrary.presenter.BasePresenter
import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.rx.BaseException

/**
 *
 * @description: Mvp Fragment懒加载基类，第一次onResume时回调firstOnResume
 */
abstract class BaseMvpLazyFragment2<T : BasePresenter<*>> : BaseLazyFragment2(), BaseView {

    /**
     * Reading mPresenter before anything assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var mPresenter: T
        @JvmName("presenter") get
        @JvmName("assignPresenter") set

    // Callers also use the Java accessor names (getX/setX); the property's own accessors take other JVM names.
    fun getMPresenter(): T = mPresenter

    fun setMPresenter(presenter: T) {
        mPresenter = presenter
    }

    override fun showLoading() {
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

    override fun onError(errorMessage: String) {
    }
}

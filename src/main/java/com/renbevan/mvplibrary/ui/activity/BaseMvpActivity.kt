/*
 * Extends BaseActivity with a presenter and loading and error callbacks for the BaseView contract.
 * onCreate runs after the base setup, injects the activity through InjectUtils, then calls
 * setNoDataView, initActivityView and initActivityDatas in that order. Loading display depends on
 * the isShowLoading hook and on the dialog's current state.
 */
package com.renbevan.mvplibrary.ui.activity

import android.os.Bundle

import com.renbevan.mvplibrary.presenter.BasePresenter
import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.mvplibrary.ui.inject.InjectUtils
import com.renbevan.provider.rx.BaseException

abstract class BaseMvpActivity<T : BasePresenter<*>> : BaseActivity(), BaseView {

    /**
     * Reading before assignment throws UninitializedPropertyAccessException.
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
        // Shows only when the hook allows it, the dialog exists and it is not already showing, so
        // repeated calls do not stack.
        if (isShowLoading() && mProgressLoadingDialog != null && !mProgressLoadingDialog!!.isShowing) {
            mProgressLoadingDialog?.showLoading()
        }
    }

    override fun onError(throwable: BaseException) {
    }

    override fun onError(errorMessage: String) {
    }

    override fun dismissLoading() {
        if (mProgressLoadingDialog != null && mProgressLoadingDialog!!.isShowing) {
            mProgressLoadingDialog?.dismissLoading()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, so the layout is already set when injection and view setup
        // start.
        InjectUtils.injectActivity(this)
        setNoDataView()
        initActivityView()
        initActivityDatas()
    }

    open fun isShowLoading(): Boolean {
        return true
    }
}

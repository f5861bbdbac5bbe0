package com.renbevan.mvplibrary.ui.dialog

import android.os.Bundle

import com.renbevan.mvplibrary.presenter.BasePresenter
import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.rx.BaseException
import com.trello.rxlifecycle2.components.support.RxDialogFragment

/**
 * <p>
 *  DialogFragment 基类
 * </p>
 */
abstract class BaseMvpDialogFragment<T : BasePresenter<*>> : RxDialogFragment(), BaseView {

    /**
     * Assigned by the subclass in initPresenter, which runs from onCreate; reading it before then
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mPresenter: T
        @JvmName("presenter") get
        @JvmName("assignPresenter") set

    // Callers also use the Java accessor names (getX/setX); the property's own accessors take other JVM names.
    fun getMPresenter(): T = mPresenter

    fun setMPresenter(presenter: T) {
        mPresenter = presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, so the fragment is attached and its context is available to
        // the presenter.
        initPresenter()
    }

    abstract fun initPresenter()

    override fun showLoading() {

    }

    override fun dismissLoading() {

    }

    override fun onError(throwable: BaseException) {

    }
}

package com.renbevan.mvplibrary.presenter

import android.app.Activity

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.mvplibrary.ui.fragment.BaseFragment

/**
 * Requests are bound to the fragment's lifecycle rather than the activity's.
 */
open class BaseFragmentPresenter<T : BaseView>(fragment: BaseFragment) : BasePresenter<T>() {
    init {
        lifecycleProvider = fragment
    }
    /**
     * requireActivity throws if the fragment is not yet attached when the presenter is built.
     */
    val mContext: Activity = fragment.requireActivity()
        @JvmName("context") get

    // Callers also use the Java accessor names (getX/setX); the property's own accessors take other JVM names.
    fun getMContext(): Activity = mContext
}

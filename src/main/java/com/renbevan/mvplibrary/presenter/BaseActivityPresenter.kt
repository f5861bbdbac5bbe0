package com.renbevan.mvplibrary.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.mvplibrary.ui.activity.BaseActivity

/**
 * The activity is both the lifecycle provider and mContext; lifecycleProvider is set in init,
 * before any request can be submitted.
 */
open class BaseActivityPresenter<T : BaseView>(activity: BaseActivity) : BasePresenter<T>() {
    init {
        lifecycleProvider = activity
    }

    val mContext = activity
        @JvmName("context") get

    // Callers also use the Java accessor names (getX/setX); the property's own accessors take other JVM names.
    fun getMContext(): BaseActivity = mContext

}

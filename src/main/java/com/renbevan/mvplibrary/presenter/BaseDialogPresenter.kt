package com.renbevan.mvplibrary.presenter

import android.app.Activity

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.trello.rxlifecycle2.components.support.RxDialogFragment

/**
 * The lifecycle comes from the dialog fragment, while the context comes from its host activity.
 */
open class BaseDialogPresenter<T : BaseView>(fragment: RxDialogFragment) : BasePresenter<T>() {
    init {
        lifecycleProvider = fragment
    }
    /**
     * requireActivity throws unless the fragment is attached, so construct this presenter only
     * after attachment.
     */
    val mContext: Activity = fragment.requireActivity()
        @JvmName("context") get

    // Callers also use the Java accessor names (getX/setX); the property's own accessors take other JVM names.
    fun getMContext(): Activity = mContext

}

/*
 * Links a Single's lifecycle to an optional BaseView: the loading indicator is shown on subscribe,
 * the success callback runs before the indicator is dismissed, and an error dismisses it and
 * passes RxErrorHandle's message to the view.
 */
package com.renbevan.mvplibrary.rx

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.rx.RxErrorHandle
import com.trello.rxlifecycle2.LifecycleProvider

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

open class DefaultSingleObserver<T> (val lifecycleProvider: LifecycleProvider<*>,
                                val view: BaseView?, private val onSuccess: (data: T) -> Unit) : SingleObserver<T> {
    override fun onSuccess(t: T) {
        onSuccess.invoke(t)
        view?.dismissLoading()
    }

    override fun onSubscribe(d: Disposable) {
        view?.showLoading()
    }

    override fun onError(e: Throwable) {
        view?.dismissLoading()
        view?.onError(RxErrorHandle(e).error())
    }
}

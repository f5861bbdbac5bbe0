/*
 * Routes BaseResp emissions the same way the no-loading observer does, but it drives the view's
 * loading indicator and reports errors to the view instead of toasting. onSubscribe shows loading,
 * and both onNext and onError dismiss it before doing anything else. On a non-success status,
 * onOtherCode runs first and then onErrorMessage forwards the code and message to the view.
 */
package com.renbevan.mvplibrary.rx

import android.app.Activity

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.mvplibrary.utils.ErrorHandler
import com.renbevan.provider.data.common.BaseResp
import com.trello.rxlifecycle2.LifecycleProvider

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

open class DefaultObserverNoToast<T>(var context: Activity, val lifecycleProvider: LifecycleProvider<*>, val view: BaseView?, private val onSuccess: (T) -> Unit) : Observer<BaseResp<T>> {


    override fun onComplete() {

    }

    open fun onErrorMessage(errorMessage: String) {
        view?.dismissLoading()
        // This overload is not reached from onNext; it passes only the text to the view's onError.
        view?.onError(errorMessage)
    }

    open fun onErrorMessage(code: Int, errorMessage: String) {
        // The status code goes to the view along with the text, so the view decides how each code
        // is presented.
        view?.onErrorMessage(code, errorMessage)
        view?.dismissLoading()
    }

    open fun onOtherCode(code: Int, data: T?) {
    }

    override fun onNext(t: BaseResp<T>){
        // Loading is dismissed before branching, so success, null data and error statuses all
        // clear it.
        view?.dismissLoading()
        when (t.status) {
            ServiceCodeEnum.CODE_SUCCESS -> {
                val data = t.data
                if (data != null) {
                    onSuccess.invoke(data)
                } else {
                    onDataNull()
                }
            }
            else -> {
                onOtherCode(t.status, t.data)
                onErrorMessage(t.status, t.message)
            }
        }
    }

    open fun onDataNull() {
        view?.onDataNull()
    }

    override fun onSubscribe(d: Disposable) {
        view?.showLoading()
    }

    override fun onError(e: Throwable) {
        // Transport and parsing failures also clear loading before the shared handler reports
        // them.
        view?.dismissLoading()
        ErrorHandler.handleRxError(context, e, view)
    }
}

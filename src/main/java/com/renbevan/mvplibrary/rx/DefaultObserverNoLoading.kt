/*
 * Turns each BaseResp emission into either a success callback or error handling, without showing a
 * loading indicator. onNext sends status CODE_SUCCESS (0) with non-null data to onSuccess, and
 * sends the same status with null data to onDataNull. Any other status goes to onOtherCode and
 * then to onErrorMessage, which toasts the message. Stream failures go to
 * ErrorHandler.handleRxError, and subclasses can override the open hooks.
 */
package com.renbevan.mvplibrary.rx

import android.app.Activity

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.mvplibrary.utils.ErrorHandler
import com.renbevan.provider.data.common.BaseResp
import com.renbevan.toast.ToastUtils
import com.trello.rxlifecycle2.LifecycleProvider

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

open class DefaultObserverNoLoading<T>(var context: Activity, val lifecycleProvider: LifecycleProvider<*>, val view: BaseView?, private val onSuccess: (T) -> Unit) : Observer<BaseResp<T>> {


    override fun onComplete() {

    }

    /**
     * onNext never calls this overload; unlike the code-carrying one, it toasts even an empty
     * message.
     */
    open fun onErrorMessage(errorMessage: String) {
        ToastUtils.show(errorMessage)
        view?.dismissLoading()
    }

    open fun onErrorMessage(code: Int, errorMessage: String) {
        // An empty server message skips the toast, but dismissLoading still runs.
        if (errorMessage.isNotEmpty()) {
            ToastUtils.show(errorMessage)
        }
        view?.dismissLoading()
    }

    /**
     * This is an empty hook for subclasses; it runs before onErrorMessage, so an override sees the
     * status and any payload first.
     */
    open fun onOtherCode(code: Int, data: T?) {
    }

    override fun onNext(t: BaseResp<T>){
        when (t.status) {
            ServiceCodeEnum.CODE_SUCCESS -> {
                val data = t.data
                // A success status with null data counts as an empty result, not as an error.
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
    }

    override fun onError(e: Throwable) {
        ErrorHandler.handleRxError(context, e, view)
    }
}

/*
 * Observes BaseResp<T> without a view or loading. Success with data runs the callback. Success
 * without data and every other status go to hooks that are empty here. On failure, onOtherCode
 * runs before the two-argument onErrorMessage. Stream errors go to ErrorHandler with a null view.
 */
package com.renbevan.mvplibrary.rx

import android.content.Context

import com.renbevan.mvplibrary.utils.ErrorHandler
import com.renbevan.provider.data.common.BaseResp

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 不需要要定义Activity 和 Presenter 的请求
 */
open class DefaultObserverNoLifecycle<T>(
    var context: Context,
    private val onSuccess: (data: T) -> Unit
) : Observer<BaseResp<T>> {


    override fun onNext(t: BaseResp<T>) {
        if (t.status == ServiceCodeEnum.CODE_SUCCESS) {
            // As in DefaultObserver, the Unit returned by onSuccess keeps the ?: fallback from
            // firing after a successful callback.
            t.data?.let { onSuccess(it) } ?: onDataNull()
        } else {
            onOtherCode(t.status, t.data)
            onErrorMessage(t.status, t.message)
        }
    }

    override fun onComplete() {
    }



    /**
     * Empty by default, so a success without data is silently ignored unless a subclass overrides
     * this.
     */
    open fun onDataNull() {

    }

    override fun onSubscribe(d: Disposable) {

    }

    override fun onError(e: Throwable) {
        // Null is passed as the view because this observer has none.
        ErrorHandler.handleRxError(context, e, null)
    }


    open fun onErrorMessage(code: Int , errorMessage: String) {
    }

    open fun onErrorMessage(errorMessage: String) {
    }

    open fun onOtherCode(code: Int, data: T?) {

    }

}

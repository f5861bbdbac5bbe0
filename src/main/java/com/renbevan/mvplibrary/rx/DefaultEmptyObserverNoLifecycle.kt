/*
 * Handles a status-only response without any view or loading. Success runs the callback. Any other
 * status calls onOtherCode and then the two-argument onErrorMessage, both empty here. Stream
 * errors go to ErrorHandler with no view, so subclasses must supply any user feedback.
 */
package com.renbevan.mvplibrary.rx

import android.content.Context

import com.renbevan.mvplibrary.utils.ErrorHandler
import com.renbevan.provider.data.common.EmptyResp

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 数据为空的请求
 */
open class DefaultEmptyObserverNoLifecycle(
    var context: Context,
    private val onSuccess: () -> Unit
) : Observer<EmptyResp> {

    override fun onNext(t: EmptyResp) {
        if (t.status == ServiceCodeEnum.CODE_SUCCESS) {
            onSuccess()
        }else{
            onOtherCode(t.status)
            // Both the status code and the message reach the overload, unlike the single-argument
            // form used by the other empty-response observers.
            onErrorMessage(t.status,t.message)
        }
    }

    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onError(e: Throwable) {
        // Passes null for the view argument because this observer holds none.
        ErrorHandler.handleRxError(context, e, null)
    }


    open fun onErrorMessage(code: Int, errorMessage:String){

    }

    open fun onErrorMessage(errorMessage: String){
    }

    open fun onOtherCode(code:Int){

    }

}

/*
 * Follows the same path as DefaultEmptyObserver but never touches loading. Subscribe and
 * completion do nothing. A non-success status runs onOtherCode and then toasts a non-empty
 * message. Stream errors go straight to ErrorHandler with the view.
 */
package com.renbevan.mvplibrary.rx

import android.app.Activity

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.mvplibrary.utils.ErrorHandler
import com.renbevan.provider.data.common.EmptyResp
import com.renbevan.toast.ToastUtils
import com.trello.rxlifecycle2.LifecycleProvider

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 不出现加载控件 空数据请求
 */
open class DefaultEmptyObserverNoLoading(
    var context: Activity,
    val lifecycleProvider: LifecycleProvider<*>,
    val view: BaseView?,
    private val onSuccess: () -> Unit
) : Observer<EmptyResp> {

    override fun onNext(t: EmptyResp) {
        if (t.status == ServiceCodeEnum.CODE_SUCCESS) {
            onSuccess()
        }else{
            // Hook first, then toast, the same order as in DefaultEmptyObserver.
            onOtherCode(t.status)
            onErrorMessage(t.message)
        }
    }

    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onError(e: Throwable) {
        // The view is still handed to ErrorHandler even though this observer never shows loading.
        ErrorHandler.handleRxError(context, e, view)
    }


    open fun onErrorMessage(errorMessage:String){
        // No dismissLoading call here, matching the fact that onSubscribe never showed it.
        if(errorMessage.isNotEmpty()){
            ToastUtils.show(errorMessage)
        }
    }

    /**
     * Empty hook; runs only for non-success statuses, before the toast.
     */
    open fun onOtherCode(code:Int){

    }

}

/*
 * Observes a request whose response carries only a status and a message. Loading is shown on
 * subscribe and hidden on completion, on a stream error or on a non-success status. Success runs
 * the supplied callback. Any other status goes first to the onOtherCode hook and then to a toast
 * of the message. Stream errors go to ErrorHandler together with the view.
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

open class DefaultEmptyObserver(
    var context: Activity,
    val lifecycleProvider: LifecycleProvider<*>,
    val view: BaseView?,
    private val onSuccess: () -> Unit
) : Observer<EmptyResp> {

    override fun onNext(t: EmptyResp) {
        if (t.status == ServiceCodeEnum.CODE_SUCCESS) {
            // On success loading stays visible until onComplete hides it.
            onSuccess()
        }else{
            // onOtherCode runs before the message handler, so a subclass sees the raw status
            // before the toast and the loading dismissal.
            onOtherCode(t.status)
            onErrorMessage(t.message)
        }
    }

    override fun onComplete() {
        view?.dismissLoading()
    }

    override fun onSubscribe(d: Disposable) {
        view?.showLoading()
    }

    override fun onError(e: Throwable) {
        view?.dismissLoading()
        ErrorHandler.handleRxError(context, e, view)
    }


    open fun onErrorMessage(errorMessage:String){
        // An empty message shows no toast, but loading is still dismissed.
        if(errorMessage.isNotEmpty()){
            ToastUtils.show(errorMessage)
        }
        view?.dismissLoading()
    }

    /**
     * Empty hook for subclasses; called only for non-success statuses.
     */
    open fun onOtherCode(code:Int){

    }

}

/*
 * Observes a list response wrapped in BaseResp and DataListRes and hands the inner list to the
 * callback. Loading is shown on subscribe and hidden on completion, on a stream error or on a
 * failed response. A failure here has no onOtherCode hook; it only toasts the message and hides
 * loading.
 */
package com.renbevan.mvplibrary.rx

import android.app.Activity

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.mvplibrary.utils.ErrorHandler
import com.renbevan.provider.data.common.BaseResp
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.toast.ToastUtils
import com.trello.rxlifecycle2.LifecycleProvider

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.util.ArrayList

open class DefaultListObserver<T>(
    var context: Activity,
    val lifecycleProvider: LifecycleProvider<*>,
    val view: BaseView?,
    private val onSuccess: (data: ArrayList<T>) -> Unit
) : Observer<BaseResp<DataListRes<T>>> {

    override fun onNext(t: BaseResp<DataListRes<T>>) {
        // Success with null data takes the else branch and toasts the message. Non-null data whose
        // list is null calls nothing, so loading waits for onComplete.
        if (t.status == ServiceCodeEnum.CODE_SUCCESS && t.data != null) {
            t.data?.list?.let { onSuccess(it) }
        } else {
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
        // Loading is hidden before the error is handed off.
        ErrorHandler.handleRxError(context, e, view)
    }


    /**
     * An empty message skips the toast but still hides loading.
     */
    open fun onErrorMessage(errorMessage: String) {
        if (errorMessage.isNotEmpty()) {
            ToastUtils.show(errorMessage)
        }
        view?.dismissLoading()
    }

}

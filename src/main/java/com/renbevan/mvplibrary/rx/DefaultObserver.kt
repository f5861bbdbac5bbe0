/*
 * Observes a BaseResp<T> request and hides loading as soon as any response arrives, not on
 * completion. Success with data runs the callback. Success without data goes to onDataNull and
 * then to the view. Other statuses call onOtherCode with the status and data, then toast the
 * message and forward both code and message to the view. Stream errors hide loading and go to
 * ErrorHandler.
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

open class DefaultObserver<T>(
    var context: Activity,
    val lifecycleProvider: LifecycleProvider<*>,
    val view: BaseView?,
    private val onSuccess: (data: T) -> Unit
) : Observer<BaseResp<T>> {

    override fun onNext(t: BaseResp<T>) {
        // Every response dismisses loading here, so onComplete has nothing left to hide.
        view?.dismissLoading()
        if (t.status == ServiceCodeEnum.CODE_SUCCESS) {
            // The ?: fallback fires only when data is null. let returns onSuccess's Unit result,
            // which is never null, so a successful callback never also triggers onDataNull.
            t.data?.let { onSuccess(it) } ?: onDataNull()
        } else {
            // Data is passed as-is and may be null on a failed response.
            onOtherCode(t.status, t.data)
            onErrorMessage(t.status, t.message)
        }
    }


    override fun onComplete() {
    }

    open fun onDataNull() {
        view?.onDataNull()
    }

    override fun onSubscribe(d: Disposable) {
        view?.showLoading()
    }

    override fun onError(e: Throwable) {
        view?.dismissLoading()
        ErrorHandler.handleRxError(context, e, view)
    }


    open fun onErrorMessage(code: Int, errorMessage: String) {
        // A message equal to this fixed string is not toasted, but it is still forwarded to the
        // view below.
        if (errorMessage != "实名认证接失败") {
            if (errorMessage.isNotEmpty()) {
                ToastUtils.show(errorMessage)
            }
        }
        this.view?.onErrorMessage(code, errorMessage)
        view?.dismissLoading()
    }

    open fun onErrorMessage(errorMessage: String) {
        view?.dismissLoading()
        view?.onError(errorMessage)
    }

    /**
     * Empty hook; runs before onErrorMessage for every non-success status.
     */
    open fun onOtherCode(code: Int, data: T?) {

    }

}

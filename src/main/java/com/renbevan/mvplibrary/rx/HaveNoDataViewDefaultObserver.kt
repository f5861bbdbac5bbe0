/*
 * Handles BaseResp emissions with the same loading and status routing as the no-toast observer,
 * and it also toasts server error messages. On a successful first page, it switches between
 * dataView and noDataView depending on whether the result is empty. Only page index 1 triggers the
 * switch, and only when noDataView is given. onSubscribe shows loading, while onNext and onError
 * dismiss it. A non-success status goes to onOtherCode, then to onErrorMessage, which toasts the
 * message and forwards the code to the view.
 */
package com.renbevan.mvplibrary.rx

import android.app.Activity
import android.view.View

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.mvplibrary.utils.ErrorHandler
import com.renbevan.provider.data.common.BaseResp
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.toast.ToastUtils
import com.trello.rxlifecycle2.LifecycleProvider

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * pageIndex defaults to -1 and the views to null, so the empty-view switch is off unless a caller
 * passes page 1 and a noDataView.
 */
open class HaveNoDataViewDefaultObserver<T>(var context: Activity, val lifecycleProvider: LifecycleProvider<*>, val view: BaseView?,
                                            val pageIndex: Int? = -1,val dataView: View?=null, val noDataView: View?=null, private val onSuccess: (T) -> Unit) : Observer<BaseResp<T>> {


    override fun onComplete() {

    }

    open fun onErrorMessage(errorMessage: String) {
        view?.dismissLoading()
        view?.onError(errorMessage)
    }

    open fun onErrorMessage(code: Int, errorMessage: String) {
        // One exact message text is never toasted, but the view still receives it through
        // onErrorMessage below.
        if (errorMessage!="实名认证接失败"){
            if (errorMessage.isNotEmpty()) {
                ToastUtils.show(errorMessage)
            }
        }
        view?.onErrorMessage(code, errorMessage)
        view?.dismissLoading()
    }

    open fun onOtherCode(code: Int, data: T?) {
    }

    override fun onNext(t: BaseResp<T>) {
        view?.dismissLoading()
        when (t.status) {
            ServiceCodeEnum.CODE_SUCCESS -> {
                val data = t.data
                if (data != null) {
                    // On the first page, toggle between the data view and the empty view
                    if (noDataView != null && pageIndex != null) {
                        // Pages other than 1 leave both views' visibility as it was.
                        if (pageIndex == 1) {
                            // For example, on page 1 an empty list hides dataView and shows
                            // noDataView, while a three-item list does the reverse.
                            if (data is Collection<*>) {
                                if (data.isEmpty()) {
                                    dataView?.visibility = View.GONE
                                    noDataView.visibility = View.VISIBLE
                                } else {
                                    dataView?.visibility = View.VISIBLE
                                    noDataView.visibility = View.GONE
                                }
                            } else if (data is DataListRes<*>) {
                                // A null list makes isEmpty() yield null, and null != false is
                                // true, so a missing list counts as empty. Payloads of any other
                                // type leave both views unchanged.
                                if (data.list?.isEmpty() != false) {
                                    dataView?.visibility = View.GONE
                                    noDataView.visibility = View.VISIBLE
                                } else {
                                    dataView?.visibility = View.VISIBLE
                                    noDataView.visibility = View.GONE
                                }
                            }
                        }
                    }
                    // onSuccess still runs after the switch, even for an empty first page.
                    onSuccess.invoke(data)
                } else {
                    // Null data with a success status skips the view switch entirely.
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
        view?.dismissLoading()
        ErrorHandler.handleRxError(context, e, view)
    }
}

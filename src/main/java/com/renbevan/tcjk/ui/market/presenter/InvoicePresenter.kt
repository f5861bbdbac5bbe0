/*
 * Bridges invoice requests to an IInvoiceView. Each public method calls the matching
 * HealthyRepository method and submits the stream with a DefaultObserver. The observer is bound to
 * the host activity, lifecycleProvider and mRootView, and it forwards the emitted value to the
 * view callback of the same name. The methods share no state beyond the repository and can be
 * called in any order.
 */
package com.renbevan.tcjk.ui.market.presenter

import android.app.Activity
import com.renbevan.mvplibrary.submit
import com.renbevan.mvplibrary.presenter.BaseActivityPresenter
import com.renbevan.mvplibrary.rx.DefaultObserver
import com.renbevan.mvplibrary.ui.activity.BaseActivity
import com.renbevan.provider.data.healthy.request.AddInvoiceReq
import com.renbevan.provider.repository.healthy.HealthyRepository

class InvoicePresenter(activity: BaseActivity) : BaseActivityPresenter<IInvoiceView>(activity) {

    /**
     * The repository is built lazily, on the first request made through this presenter, and is
     * then reused by every later call.
     */
    private val healthyService: HealthyRepository by lazy {
        HealthyRepository()
    }

    fun getInvoiceOrders() {
        // The view gets a result only through the observer's success lambda. Whatever
        // DefaultObserver does with errors or lifecycle happens before, or instead of, this
        // callback.
        healthyService.getInvoiceOrders().submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView) {
            mRootView.getInvoiceOrders(it)
        })
    }

    fun addInvoice(addInvoiceReq: AddInvoiceReq) {
        healthyService.addInvoice(addInvoiceReq).submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView) {
            mRootView.addInvoice(it)
        })
    }

    fun getInvoicesPage(pageNum: Int, pageSize: Int) {
        healthyService.getInvoicesPage(pageNum, pageSize).submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView) {
            mRootView.getInvoicesPage(it)
        })
    }

    fun getInvoiceDetail(invoiceId: String) {
        healthyService.getInvoiceDetail(invoiceId).submit(DefaultObserver(mContext as Activity, lifecycleProvider, mRootView) {
            mRootView.getInvoiceDetail(it)
        })
    }

}

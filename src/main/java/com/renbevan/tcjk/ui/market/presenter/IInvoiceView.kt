/*
 * Declares invoice view callbacks for a paged invoice result, a list of InvoiceRes, one invoice's
 * detail and the outcome of adding an invoice. All have empty default bodies.
 */
package com.renbevan.tcjk.ui.market.presenter

import com.renbevan.mvplibrary.presenter.view.BaseView
import com.renbevan.provider.data.healthy.response.InvoiceDetail
import com.renbevan.provider.data.healthy.response.InvoicePageRes
import com.renbevan.provider.data.healthy.response.InvoiceRes

interface IInvoiceView:BaseView {
    fun getInvoicesPage(res:InvoicePageRes){

    }
    fun getInvoiceOrders(res:List<InvoiceRes>){

    }
    fun getInvoiceDetail(res:InvoiceDetail){

    }
    /**
     * The outcome arrives as a Boolean, not as a response object.
     */
    fun addInvoice(res:Boolean){

    }
}

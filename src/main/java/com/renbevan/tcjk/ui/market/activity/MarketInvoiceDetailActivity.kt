/*
 * Shows the details of one invoice. onCreate sets the title and presenter, requests the detail for
 * the id passed in the intent, and makes the contact icon open the phone dialer. getInvoiceDetail
 * then copies the response into the views. The other view callbacks only defer to the interface's
 * own versions.
 */
package com.renbevan.tcjk.ui.market.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.data.healthy.response.InvoiceDetail
import com.renbevan.provider.data.healthy.response.InvoicePageRes
import com.renbevan.provider.data.healthy.response.InvoiceRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.market.presenter.IInvoiceView
import com.renbevan.tcjk.ui.market.presenter.InvoicePresenter
import kotlinx.android.synthetic.main.activity_market_invoice_detail.*

class MarketInvoiceDetailActivity : BaseMvpActivity<InvoicePresenter>(), IInvoiceView {
    // Defers to the IInvoiceView version; this screen adds nothing of its own for add, order-list
    // or page results.
    override fun addInvoice(res: Boolean) {
        super.addInvoice(res)
    }

    override fun getInvoiceOrders(res: List<InvoiceRes>) {
        super.getInvoiceOrders(res)
    }

    override fun getInvoicesPage(res: InvoicePageRes) {
        super.getInvoicesPage(res)
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_market_invoice_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.invoice_detail)
        this.mPresenter = InvoicePresenter(this)
        mPresenter.mRootView = this
        this.initData()
        this.initView()
    }

    private fun initView() {
        this.iv_contact.singleClick {
            val intent = Intent()
            intent.action = Intent.ACTION_DIAL
            intent.data = Uri.parse("tel:")
            startActivity(intent)
        }
    }

    override fun getInvoiceDetail(res: InvoiceDetail) {
        // Concatenating with "" turns each field into text, so a null field would appear as the
        // word null.
        this.invoice_time.text = ""+res.createTime
        this.invoice_head.text = ""+res.invoiceTitle
        this.invoice_no.text = ""+res.orderNum
        this.invoice_content.text = ""+res.invoiceContent
        // Only invoiceType 1 shows the enterprise label and the invoice-number row; any other
        // value, including 0, shows the personal label and hides that row.
        if (res.invoiceType == 1) {
            this.invoice_type.text = "企业"
            this.ll_invoiceNo.visibility = View.VISIBLE
        } else {
            this.invoice_type.text = "个人"
            this.ll_invoiceNo.visibility = View.GONE
        }
        // The amount is divided by 100 as a float, so 12345 shows as ￥123.45 and 1200 shows as
        // ￥12.0.
        this.invoice_money.text = "￥" + (res.aggregateAmount.toFloat() / 100).toString()
        this.address_name.text = "" + res.address
        this.address_phone.text = "" + res.taxFileNumber
    }

    private fun initData() {
        val id = this.intent.getStringExtra("id")
        // With no id extra, no request is made and the views keep their layout defaults.
        id?.let { this.mPresenter.getInvoiceDetail(id) }
    }
}

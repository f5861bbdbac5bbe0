/*
 * Collects the invoice details for the orders passed in and sends one AddInvoiceReq through
 * InvoicePresenter, which onCreate builds and wires by hand before the views are set up.
 * selectType keeps invoiceType, the two toggles and the tax field in step. submit checks the
 * fields and builds the request. The presenter's answer comes back in addInvoice, which opens the
 * invoice history on success.
 */
package com.renbevan.tcjk.ui.market.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.data.healthy.request.AddInvoiceReq
import com.renbevan.provider.data.healthy.response.InvoiceRes
import com.renbevan.provider.getTrimText
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.market.presenter.IInvoiceView
import com.renbevan.tcjk.ui.market.presenter.InvoicePresenter
import com.renbevan.toast.ToastUtils

/**
 * 开具发票 for the orders chosen on the previous screen (the "order" extra): a personal or a
 * company invoice, its title, the company's tax number and where to send it.
 */
class MarketInvoiceActivity : BaseMvpActivity<InvoicePresenter>(), IInvoiceView {

    companion object {
        /** invoiceType of a company invoice; any other value is personal. */
        private const val TYPE_COMPANY = 1
        /**
         * The starting type; the selectType(TYPE_PERSONAL) call in initView makes the views match
         * it.
         */
        private const val TYPE_PERSONAL = 2
    }

    private var orders = arrayListOf<InvoiceRes>()
    private var invoiceType = TYPE_PERSONAL

    override fun setContentLayoutId(): Int = R.layout.activity_market_invoice

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = InvoicePresenter(this)
        mPresenter.lifecycleProvider = this
        mPresenter.mRootView = this
        @Suppress("UNCHECKED_CAST")
        (intent.getSerializableExtra("order") as? ArrayList<InvoiceRes>)?.let { orders = it }
        initView()
    }

    /** The amount paid for the chosen orders, in fen. */
    private fun totalAmount(): Long = orders.sumOf { it.payAmount }

    private fun initView() {
        findViewById<TextView>(R.id.header_title).text = "开具发票"
        // Fen to yuan: pay amounts of 1990 and 500 sum to 2490 and show as ￥24.9.
        findViewById<TextView>(R.id.tv_total).text = "￥" + (totalAmount() / 100.0).toString()
        findViewById<TextView>(R.id.tv_personal).singleClick { selectType(TYPE_PERSONAL) }
        findViewById<TextView>(R.id.tv_company).singleClick { selectType(TYPE_COMPANY) }
        selectType(TYPE_PERSONAL)
        findViewById<TextView>(R.id.tv_submit).singleClick { submit() }
    }

    private fun selectType(type: Int) {
        invoiceType = type
        findViewById<TextView>(R.id.tv_personal).isSelected = type == TYPE_PERSONAL
        findViewById<TextView>(R.id.tv_company).isSelected = type == TYPE_COMPANY
        // Only a company invoice carries a tax number.
        findViewById<EditText>(R.id.et_taxNumber).visibility = if (type == TYPE_COMPANY) View.VISIBLE else View.GONE
    }

    private fun submit() {
        val title = findViewById<EditText>(R.id.et_title).getTrimText()
        val taxNumber = findViewById<EditText>(R.id.et_taxNumber).getTrimText()
        val address = findViewById<EditText>(R.id.et_address).getTrimText()
        // The first failing check shows its toast and nothing is sent; the tax number is required
        // only for a company invoice.
        when {
            orders.isEmpty() -> ToastUtils.show("请选择开票订单")
            title.isEmpty() -> ToastUtils.show("请填写发票抬头")
            invoiceType == TYPE_COMPANY && taxNumber.isEmpty() -> ToastUtils.show("请填写纳税人识别号")
            address.isEmpty() -> ToastUtils.show("请填写收票地址")
            else -> {
                val userId = (application as HealthApplication).mUserInfoRes.userId
                // The amount goes out in fen as text and the order numbers are joined with commas
                // (A1 and A2 give "A1,A2"). The tax number is blanked for a personal invoice even
                // when the hidden field still holds text. Each order adds one item, whose count is
                // the sum of its items' numbers, and one entry carrying its id.
                mPresenter.addInvoice(
                    AddInvoiceReq(
                        address,
                        totalAmount().toString(),
                        userId,
                        "",
                        "",
                        "商品明细",
                        title,
                        invoiceType,
                        orders.joinToString(",") { it.orderNum },
                        if (invoiceType == TYPE_COMPANY) taxNumber else "",
                        orders.map { order ->
                            AddInvoiceReq.InvoiceItem(order.items.sumOf { it.number }, userId, order.orderNum, order.payAmount, order.totalAmount)
                        },
                        orders.map { AddInvoiceReq.InvoiceOrderDTOS("", "", it.id) }
                    )
                )
            }
        }
    }

    override fun addInvoice(res: Boolean) {
        if (res) {
            ToastUtils.show("发票申请已提交")
            startActivity(Intent(this, MarketInvoiceHistoryActivity::class.java))
            // Finishing removes this screen, so going back from the history does not return to the
            // filled form.
            finish()
        } else {
            ToastUtils.show("发票申请提交失败")
        }
    }
}

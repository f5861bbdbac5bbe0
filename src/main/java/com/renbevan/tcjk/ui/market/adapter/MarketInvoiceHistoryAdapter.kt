/*
 * Binds one invoice-history row per record, showing the creation time, whether the invoice is for
 * a company or a person, and the total amount formatted as money.
 */
package com.renbevan.tcjk.ui.market.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.basemodule.utils.HtmlParser
import com.renbevan.provider.data.healthy.response.InvoicePageRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.util.NumberUtils
import kotlinx.android.synthetic.main.item_invoice_history.view.*

/**
 *
 * @Describe 发票记录适配器
 */
class MarketInvoiceHistoryAdapter(data: MutableList<InvoicePageRes.Data>) :
    BaseQuickAdapter<InvoicePageRes.Data, BaseViewHolder>(R.layout.item_invoice_history, data) {
    override fun convert(helper: BaseViewHolder?, item: InvoicePageRes.Data?) {
        item?.run {
            helper?.run {
                itemView.invoice_time.text = createTime

                // Only type 1 is shown as a company, and every other value falls through to
                // personal.
                if (invoiceType == 1) {
                    itemView.invoice_type.text = "企业"
                } else {
                    itemView.invoice_type.text = "个人"
                }
                // aggregateAmount is in cents and is divided as a Double, so 12345 reaches the
                // formatter as 123.45, along with the dark text color. The formatted result is
                // then parsed into a Spanned and appended to the label.
                itemView.invoice_money.text = "合计：" + HtmlParser.buildSpannedText(
                    NumberUtils.formatSymbolMoney(
                        BaseApplication.getContext(),
                        aggregateAmount.toDouble() / 100, R.color.color_262626
                    )
                )
            }
        }

    }
}

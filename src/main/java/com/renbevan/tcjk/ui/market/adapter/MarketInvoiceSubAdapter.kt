/*
 * Binds each item of one invoice's order inside the nested list of MarketInvoiceAdapter, showing
 * the item's sales name and quantity.
 */
package com.renbevan.tcjk.ui.market.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.data.healthy.response.InvoiceRes
import com.renbevan.tcjk.R
import kotlinx.android.synthetic.main.item_sub_market_invoice.view.*

class MarketInvoiceSubAdapter(data: List<InvoiceRes.Items>) : BaseQuickAdapter<InvoiceRes.Items, BaseViewHolder>(R.layout.item_sub_market_invoice, data) {

    override fun convert(helper: BaseViewHolder?, item: InvoiceRes.Items?) {
        helper?.run {
            item?.run {
                itemView.goods_name.text = salesName
                // The quantity is prefixed with x, so a number of 3 shows as x3, and a null holder
                // or item binds nothing.
                itemView.goods_num.text = "x$number"
            }
        }
    }
}

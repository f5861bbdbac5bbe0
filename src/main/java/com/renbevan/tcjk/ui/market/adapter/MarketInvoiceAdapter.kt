/*
 * Shows each order as a selectable invoice row with its creation time, a total summed in cents
 * from its items, a nested list of those items and a checkbox that mirrors the item's isSelected
 * flag. Tapping the row flips that flag on the data object itself, rebinds the whole list and
 * sends KEY_INVOICE_SELECTED_UPDATE so that listeners can react to the new selection.
 */
package com.renbevan.tcjk.ui.market.adapter

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.basemodule.utils.RecyclerViewUtil
import com.renbevan.provider.data.healthy.response.InvoiceRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.util.LiveDataBus
import kotlinx.android.synthetic.main.item_market_invoice.view.*

class MarketInvoiceAdapter(data: List<InvoiceRes>) : BaseQuickAdapter<InvoiceRes, BaseViewHolder>(R.layout.item_market_invoice, data) {

    // Both fields are reassigned on every bind, so they hold the values of whichever row was bound
    // last.
    lateinit var marketInvoiceSubAdapter: MarketInvoiceSubAdapter
    lateinit var context: Context

    override fun convert(helper: BaseViewHolder?, item: InvoiceRes?) {
        item?.run {
            helper?.run {
                context = itemView.context
                itemView.time.text = createTime
                var allPrice = 0.00f
                items.forEach {
                    // Each line adds price times quantity in cents. A price of 1250 with a number
                    // of 2 adds 25.0, and an empty item list leaves the total at 0.0.
                    allPrice += it.price * it.number / 100f
                }
                itemView.all_price.text = "合计：￥$allPrice"
                // A new nested adapter is built on every bind, so a recycled row always shows its
                // current items.
                marketInvoiceSubAdapter = MarketInvoiceSubAdapter(items)

                RecyclerViewUtil.init(itemView.context, itemView.goods_recyclerview, marketInvoiceSubAdapter)
                itemView.ct_select.isChecked = isSelected
                itemView.singleClick {
                    isSelected = !isSelected
                    notifyDataSetChanged()
                    LiveDataBus.get().with(LiveDataBus.KEY_INVOICE_SELECTED_UPDATE).value = true
                }
                // forward touches on the inner list to the item so the whole row stays clickable
                itemView.goods_recyclerview.setOnTouchListener { _, event -> helper.itemView.onTouchEvent(event) }
            }
        }

    }
}

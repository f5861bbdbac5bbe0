/*
 * Renders the line items of one cash withdrawal detail, choosing label, sign and remark visibility
 * by item type. Unlike most adapters here, the layout id comes from the caller and convert takes
 * non-null parameters.
 */
package com.renbevan.tcjk.ui.profit.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.data.profit.response.CashItemListBean
import com.renbevan.tcjk.util.MoneyUtils
import kotlinx.android.synthetic.main.item_cash_withdrawal_detail.view.*

class CashWithDrawalDetailAdapter(
    layoutResId: Int,
    data: MutableList<CashItemListBean>? = null
) : BaseQuickAdapter<CashItemListBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: CashItemListBean) {
        helper.itemView.apply {
            // Any type other than 0, 1 or 2 matches no branch, so the row keeps whatever texts and
            // visibility a recycled view last held.
            when (item.type) {
                0 -> {
                    tvDes?.text = "提现金额(元)"
                    detail_money?.text = "+${MoneyUtils.formatMoney(item.amount)}"
                    des?.visibility = View.GONE
                }
                // Types 1 and 2 show noFaxAmount rather than amount, and show the remark line
                // unconditionally instead of hiding it when the remark is empty.
                1 -> {
                    tvDes?.text = item.name
                    detail_money?.text = "+${MoneyUtils.formatMoney(item.noFaxAmount)}"
                    des?.visibility = View.VISIBLE
                    des?.text = "备注:${item.remarks}"
                }
                // Type 2 differs from type 1 only in the minus sign before the amount.
                2 -> {
                    tvDes?.text = item.name
                    detail_money?.text = "-${MoneyUtils.formatMoney(item.noFaxAmount)}"
                    des?.visibility = View.VISIBLE
                    // 备注信息
                    des?.text = "备注:${item.remarks}"
                }
            }
        }
    }
}

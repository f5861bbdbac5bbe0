/*
 * Lists withdrawal requests, each row showing the formatted applied amount, creation time and a
 * status label mapped from a numeric code. Tapping a row opens CashWithdrawalDetailActivity for
 * that record.
 */
package com.renbevan.tcjk.ui.profit.adapter

import android.content.Intent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.profit.activity.CashWithdrawalDetailActivity
import com.renbevan.tcjk.util.MoneyUtils
import com.renbevan.provider.data.profit.CashRecord
import kotlinx.android.synthetic.main.item_cash_withdrawal.view.*

class CashWithdrawalAdapter(list: MutableList<CashRecord>?) :
    BaseQuickAdapter<CashRecord, BaseViewHolder>(R.layout.item_cash_withdrawal, list) {
    override fun convert(helper: BaseViewHolder?, item: CashRecord?) {
        if (helper != null && item != null) {
            helper.itemView.apply {
                cash_withdrawal_money?.text =
                    MoneyUtils.formatMoney(item.applyAmount).toString()
                cash_withdrawal_time?.text = item.createTime
                // Status codes 1 to 4 map to pending review, withdrawing, succeeded and failed;
                // any other code leaves the status text from the view's previous binding.
                when (item.status) {
                   1->{//待审核
                        cash_withdrawal_status?.text = "待审核"
                    }
                    2->{
                        cash_withdrawal_status?.text = "提现中"
                    }
                    3->{
                        cash_withdrawal_status?.text = "提现成功"
                    }
                    4->{
                        cash_withdrawal_status?.text = "提现失败"
                    }
                }
            }

            // The listener is set again on every bind so that a recycled row opens the record it
            // currently shows, passing its cashId under the "cashId" key.
            helper.itemView.singleClick {
                val intent =
                    Intent(mContext, CashWithdrawalDetailActivity::class.java)
                intent.putExtra("cashId", item.cashId)
                mContext.startActivity(intent)
            }
        }

    }

}

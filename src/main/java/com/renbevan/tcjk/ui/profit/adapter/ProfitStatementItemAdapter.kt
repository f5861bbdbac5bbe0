/*
 * Binds the breakdown items of an income statement. Each item's mark picks one of two money views:
 * mark 1 shows a layout with a detail link to StatementBillDetailActivity, and any other mark
 * shows a plain amount. setIncomeInfo should be called before rows are tapped, because the click
 * handler copies the item's amount into that shared IncomeInfo and sends it as the extra.
 */
package com.renbevan.tcjk.ui.profit.adapter

import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.profit.IncomeInfo
import com.renbevan.provider.data.profit.response.IncomeBreakdownRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.profit.activity.StatementBillDetailActivity
import com.renbevan.tcjk.util.MoneyUtils
import kotlinx.android.synthetic.main.item_profit_statement_item.view.*

class ProfitStatementItemAdapter(list: MutableList<IncomeBreakdownRes.Item>?) : BaseQuickAdapter<IncomeBreakdownRes.Item, BaseViewHolder>(R.layout.item_profit_statement_item, list) {

    // Shared by all rows; null until setIncomeInfo is called.
    private  var incomeInfo: IncomeInfo?=null

    fun setIncomeInfo(incomeInfo: IncomeInfo){
        this.incomeInfo = incomeInfo
    }

    override fun convert(helper: BaseViewHolder?, item: IncomeBreakdownRes.Item?) {
        if (helper != null && item != null) {
            // Taps on the statement text reach the adapter's child-click listener, separate from
            // the detail link handled below.
            helper.addOnClickListener(R.id.profit_statement_txt)
            helper.itemView.apply {
                profit_statement_name?.text = "${item.name}(元)"

                when (item.mark) {
                    1 -> {
                        profit_statement_money_layout?.visibility = View.VISIBLE
                        profit_statement_money0?.visibility = View.GONE
                        // Type 1 gets a plus sign; every other type, including unknown ones, is
                        // treated as outgoing and gets a minus sign.
                        when(item.type){
                            1->{//入账
                                profit_statement_money?.text = "+${MoneyUtils.formatMoney(item.amount)}"
                            }else->{//出账
                            profit_statement_money?.text = "-${MoneyUtils.formatMoney(item.amount)}"
                        }
                        }
                        profit_statement_detail.singleClick {
                            val intent = Intent(context,StatementBillDetailActivity::class.java).also {
                                // This mutates the one shared IncomeInfo, so after a tap its
                                // amount holds that row's value; if setIncomeInfo was never
                                // called, the extra is put as null.
                                incomeInfo?.apply {
                                    amount = item.amount
                                }

                                it.putExtra("incomeInfo",incomeInfo)
                                context.startActivity(it)
                            }
                        }
                    }else->{
                        // Both money views are toggled in each branch so a recycled row never
                        // shows both.
                        profit_statement_money_layout?.visibility = View.GONE
                        profit_statement_money0?.visibility = View.VISIBLE
                        when(item.type){
                            1->{//入账
                                profit_statement_money0?.text = "+${MoneyUtils.formatMoney(item.amount)}"
                            }else->{//出账
                            profit_statement_money0?.text = "-${MoneyUtils.formatMoney(item.amount)}"
                        }
                        }
                    }
                }

                // Null or empty remarks hide the remark line instead of printing an empty note.
                if (item.remarks.isNullOrEmpty()){
                    profit_statement_remark?.visibility = View.GONE
                }else{
                    profit_statement_remark?.visibility = View.VISIBLE
                    profit_statement_remark?.text = "备注：${item.remarks}"
                }
            }
        }
    }
}

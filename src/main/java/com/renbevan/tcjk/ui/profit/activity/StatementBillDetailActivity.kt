/*
 * Shows the bill rows behind one income entry, which arrives as an IncomeInfo extra. The first
 * page is requested in initView, and each load-more repeats the request with the same start time,
 * end time, type and service id. The adapter shares the presenter's statementBillList, and
 * refreshView updates the row count and redraws after each load. Pull-to-refresh is turned off, so
 * load-more is the only way to fetch more.
 */
package com.renbevan.tcjk.ui.profit.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.renbevan.basemodule.ext.CommonExt
import com.renbevan.basemodule.widgets.SpacesItemDecoration
import com.renbevan.provider.data.profit.IncomeInfo
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.profit.adapter.StatementBillAdapter
import com.renbevan.tcjk.util.MoneyUtils
import kotlinx.android.synthetic.main.activity_statement_bill_detail.*

/**
 * 结算单账单明细
 * */
class StatementBillDetailActivity : ProfitBaseActivity() {

    private val statementBillAdapter : StatementBillAdapter by lazy {
        StatementBillAdapter(mPresenter.statementBillList)
    }


    override fun setContentLayoutId(): Int {
        return R.layout.activity_statement_bill_detail
    }

    override fun initView() {
        setTitleText("账单详情")

        // The "incomeInfo" extra is required: if it is missing, the cast to the non-null type
        // throws.
        val incomeInfo : IncomeInfo = intent.getSerializableExtra("incomeInfo") as IncomeInfo
        mPresenter.refreshStatementBillList(
            incomeInfo.startTime,
            incomeInfo.endTime,
            incomeInfo.type,
            incomeInfo.serviceId)

        // The income total comes from the passed IncomeInfo amount, not from the rows loaded
        // below.
        service_bill_money.text = "服务收益：${MoneyUtils.formatMoney(incomeInfo.amount)}"

        bill_recycler_view.adapter = statementBillAdapter
        bill_recycler_view.layoutManager = LinearLayoutManager(this)
        //条目间距
        bill_recycler_view.addItemDecoration(SpacesItemDecoration(CommonExt.dip2px(this,10f)))


        bill_refresh_layout.setEnableRefresh(false)
        bill_refresh_layout.setOnLoadMoreListener {
            mPresenter.moreStatementBillList(
                incomeInfo.startTime,
                incomeInfo.endTime,
                incomeInfo.type,
                incomeInfo.serviceId)
        }

    }

    override fun refreshView(type: Int) {
        // Counts only the rows loaded so far, so the label grows with each load-more; for example,
        // 20 loaded rows give "共计20条".
        service_bill_count.text = "共计${statementBillAdapter.data.size}条"
        statementBillAdapter.notifyDataSetChanged()
        // Only load-more is finished here, because refresh is disabled.
        bill_refresh_layout.postDelayed(Runnable {
            bill_refresh_layout?.finishLoadMore()
        }, 600)
    }
}

/*
 * Lists withdrawal records with pull-to-refresh and load-more paging. The presenter owns the
 * record list and fetches pages when asked, then calls refreshView to switch the empty-state
 * layout and redraw the list. initView wires both listeners and starts the first refresh.
 */
package com.renbevan.tcjk.ui.profit.activity

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.profit.adapter.CashWithdrawalAdapter
import kotlinx.android.synthetic.main.activity_cash_withdrawal_record.*

class CashWithdrawalRecordActivity : ProfitBaseActivity() {
    // The adapter wraps the presenter's own recordList, so changes the presenter makes to that
    // list appear after a notify.
    private val recordAdapter by lazy { CashWithdrawalAdapter(mPresenter.recordList) }

    override fun initView() {
        setTitleText("提现记录")
        record_recycler_view.layoutManager = LinearLayoutManager(this)
        record_recycler_view.adapter = recordAdapter
        // Set up the refresh listener
        record_refresh_layout.setOnRefreshListener {
            // Call mPresenter to refresh the list
            mPresenter.refreshCashWithdrawalRecord()
        }
        // Set up the load more listener
        record_refresh_layout.setOnLoadMoreListener {
            // Call mPresenter to load more data
            mPresenter.moreCashWithdrawalRecord()
        }

        mPresenter.refreshCashWithdrawalRecord()
    }

    // Type 0 shows the empty layout and 1 hides it; other values leave it alone, but the list is
    // still redrawn.
    override fun refreshView(type: Int) {
        if (type == 0) {
            empty_list_layout.visibility = View.VISIBLE
        } else if (type == 1) {
            empty_list_layout.visibility = View.GONE
        }

        recordAdapter?.notifyDataSetChanged()
        // 600 ms later, both the refresh and the load-more indicators are ended, whichever one was
        // running.
        record_refresh_layout.postDelayed({
            record_refresh_layout?.finishRefresh()
            record_refresh_layout?.finishLoadMore()
        }, 600)
    }


    override fun setContentLayoutId(): Int {
        return R.layout.activity_cash_withdrawal_record
    }
}

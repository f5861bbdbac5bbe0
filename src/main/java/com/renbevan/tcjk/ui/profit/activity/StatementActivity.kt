/*
 * Lists settlement statements with pull-to-refresh and load-more, where the adapter shows the
 * presenter's statementList itself, so that list is the state both sides share. The presenter
 * fills or extends that list and then calls refreshView, which switches the empty-state view and
 * redraws the rows. Tapping a row opens StatementDetailActivity with the row's id as a string
 * extra.
 */
package com.renbevan.tcjk.ui.profit.activity

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.HealthBaseDialog
import com.renbevan.tcjk.ui.profit.adapter.StatementAdapter
import kotlinx.android.synthetic.main.activity_statement.*

/**
 * 结算单列表
 * */
class StatementActivity : ProfitBaseActivity() {

    // Built on first use around the same list object the presenter fills, so new data only appears
    // once notifyDataSetChanged runs in refreshView.
    private val statementAdapter : StatementAdapter by lazy {
        StatementAdapter(mPresenter.statementList)
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_statement
    }

    override fun initView() {

        setTitleText("结算单")
        // The right title button shows a one-button notice saying the amounts are for reference
        // only and the real settlement follows the monthly payout.
        setRightTitleClick(R.string.title_right_statement, View.OnClickListener {
            HealthBaseDialog.newInstance("",
                "本结算单中金额仅供您参考，实际费用结算金额以每月打款为准", false, "我知道了") {

            }.show(supportFragmentManager, "des")
        })


        statement_recycler_view.adapter = statementAdapter
        statement_recycler_view.layoutManager = LinearLayoutManager(this)

        statement_refresh_layout.setOnRefreshListener {
            mPresenter.refreshStatementList()
        }
        statement_refresh_layout.setOnLoadMoreListener {
            mPresenter.moreStatementList()
        }
        statementAdapter.setOnItemClickListener { _, view, position ->
            val intent = Intent(this,StatementDetailActivity::class.java)
            // The id goes in as a String because StatementDetailActivity reads it with
            // getStringExtra and parses it back to Long; a null id puts a null extra.
            intent.putExtra("settlementId",statementAdapter.getItem(position)?.id?.toString())
            startActivity(intent)
        }


    }

    override fun onResume() {
        super.onResume()
        // Reloads the first page on every resume, so coming back from the detail screen shows
        // current data.
        mPresenter.refreshStatementList()
    }

    override fun refreshView(type : Int) {
        // A type of 0 shows the empty placeholder and 1 hides it; any other value leaves it as it
        // is and only redraws.
        if (type == 0){
            empty_list_layout.visibility = View.VISIBLE
        }else if (type == 1){
            empty_list_layout.visibility = View.GONE
        }
        statementAdapter.notifyDataSetChanged()
         // Both indicators are closed 600 ms later; the ?. skips the calls if the view lookup
         // gives null by then.
         statement_refresh_layout.postDelayed(Runnable {
             statement_refresh_layout?.finishRefresh()
             statement_refresh_layout?.finishLoadMore()
         }, 600)

    }


}

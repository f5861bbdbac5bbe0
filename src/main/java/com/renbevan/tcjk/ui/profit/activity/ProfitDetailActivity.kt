/*
 * Shows a month's profit entries in a pull-to-refresh list, filtered by a month string and a
 * numeric type code, and opens a detail screen for a tapped entry. The fields date and type hold
 * the current filter; every refresh, load-more, popup choice and date pick passes them to the
 * presenter's refreshProfitList or moreProfitList. The presenter fills the list that the adapter
 * shares, then calls back refreshView and getAmount to update the empty state, the adapter and the
 * total label.
 */
package com.renbevan.tcjk.ui.profit.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbevan.customizeview.dialog.DatePickerDialog
import com.renbevan.customizeview.wheelview.entity.DateEntity
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.HealthBaseDialog
import com.renbevan.tcjk.ui.dialog.ProfitDetailTypePopupWindow
import com.renbevan.tcjk.ui.profit.adapter.ProfitAdapter
import com.renbevan.tcjk.util.MoneyUtils
import kotlinx.android.synthetic.main.activity_profit_detail.*
import org.jetbrains.anko.startActivity

/**
 * @Description 收益明细详情
 */
class ProfitDetailActivity : ProfitBaseActivity() {

    /**
     * Lazy, so it is created on first use and wraps the presenter's profitList directly rather
     * than a copy of it.
     */
    private val profitAdapter by lazy { ProfitAdapter(mPresenter.profitList) }

    private var totalIncomes: Long? = 0

    /**
     * Must be assigned in initView before onResume reads it, or the lateinit access throws.
     */
    lateinit var date: String

    var type: Int? = null

    var typeItems: ArrayList<String> = arrayListOf()


    var currText = ""

    override fun initView() {
        setTitleText("收益明细")
        profit_recycler_view.adapter = profitAdapter
        profit_recycler_view.layoutManager = LinearLayoutManager(this)
        totalIncomes = intent.getLongExtra("totalIncome", 0)

        // Passes the tapped entry to ProfitOrderDetailActivity under the extra key that screen
        // reads.
        profitAdapter.setOnItemClickListener { adapter, view, position ->
            startActivity<ProfitOrderDetailActivity>("settlementIncomeRes" to profitAdapter.data[position])
        }

        // Current year and zero-padded month joined by a dash, so month 3 becomes "03".
        date = DateEntity.now().getYear().toString() + "-" + String.format("%02d", DateEntity.now().getMonth())
        // 101 is the code sent when all types are wanted, the same value the "全部" choice sets.
        type = 101

        totalIncome.singleClick {
            HealthBaseDialog.newInstance("", "收益为分成金额统计，非订单金额", false, "我知道了") {
            }.show(supportFragmentManager, "income_detail")
        }

        profit_refresh_layout.setOnRefreshListener {
            mPresenter.refreshProfitList(date, type)
        }

        profit_refresh_layout.setOnLoadMoreListener {
            mPresenter.moreProfitList(date, type)
        }

        typeItems.add("直播")
        typeItems.add("圈子")
        typeItems.add("全部")

        profit_type_filter_layout.singleClick {
            profit_type_filter.setTextColor(resources.getColor(R.color.color_33))
            val listener = object : ProfitDetailTypePopupWindow.PopupItemClickListener {
                override fun onClick(popupWindow: String) {
                    currText = popupWindow
                    // An empty choice resets to the default code 101 and the "类型" label, 3 selects
                    // live entries and 7 circle entries.
                    when (popupWindow) {
                        "" -> {
                            type = 101
                            profit_type_filter.text = "类型"
                        }
                        "直播" -> {
                            type = 3
                            profit_type_filter.text = "直播"
                        }
                        "圈子" -> {
                            type = 7
                            profit_type_filter.text = "圈子"
                        }
                        "全部" -> {
                            type = 101
                            profit_type_filter.text = "全部"
                        }
                    }
                    // Any choice, even one matching no branch, triggers a refresh with the current
                    // date and type.
                    mPresenter.refreshProfitList(date, type)
                }
            }

            ProfitDetailTypePopupWindow(this@ProfitDetailActivity, typeItems, currText, listener)
                    .showPopupWindowBottom(layout)
        }

        profit_date_filter_layout.singleClick {
            val today = DateEntity.today()
            // The picker is bounded from fixed start values up to today and opens on today.
            DatePickerDialog.newInstance(DateEntity(2020, 1, 1), DateEntity(today.year, today.month, today.day),
                    today, "选择日期", object : DatePickerDialog.OnClickListener {
                override fun onCancelClickListener() {

                }

                override fun onItemSelected(year: Int?, month: Int?, day: Int?) {
                    profit_date_filter.setTextColor(resources.getColor(R.color.color_33))
                    profit_date_filter.text = year.toString() + "-" + String.format("%02d", month)
                    date = profit_date_filter.text.toString()
                    mPresenter.refreshProfitList(date, type)
                }
            }, false).show(supportFragmentManager, "DateDialog")
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so the list reflects the current filter after returning from a
        // detail screen.
        mPresenter.refreshProfitList(date, type)
    }

    override fun getAmount(amount: String) {
        // The amount must be an integer string, since toLong throws on anything else.
        tvTotalProfit.text = "累计收益: ${MoneyUtils.formatMoney(amount.toLong())}"
    }

    override fun refreshView(type: Int) {
        // 0 shows the empty placeholder and 1 hides it; any other value leaves its visibility
        // unchanged.
        if (type == 0) {
            empty_list_layout.visibility = View.VISIBLE
        } else if (type == 1) {
            empty_list_layout.visibility = View.GONE
        }
        profitAdapter?.notifyDataSetChanged()

        // Both refresh and load-more are finished after a 600 ms delay, whichever one started the
        // request.
        profit_refresh_layout.postDelayed({
            profit_refresh_layout?.finishRefresh()
            profit_refresh_layout?.finishLoadMore()
        }, 600)
    }

    override fun setContentLayoutId() = R.layout.activity_profit_detail
}

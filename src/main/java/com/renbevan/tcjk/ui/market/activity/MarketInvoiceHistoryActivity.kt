/*
 * Shows a paged list of past invoices. onCreate attaches an InvoicePresenter to this view, then
 * initData requests page 1 and sets up load-more paging. Each response appends rows to the shared
 * list the adapter reads and stores the total that gates further requests.
 */
package com.renbevan.tcjk.ui.market.activity

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.RecyclerView

import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.basemodule.ext.getDp2Px
import com.renbevan.basemodule.utils.RecyclerViewUtil
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.data.healthy.response.InvoicePageRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.market.adapter.MarketInvoiceHistoryAdapter
import com.renbevan.tcjk.ui.market.presenter.IInvoiceView
import com.renbevan.tcjk.ui.market.presenter.InvoicePresenter
import com.renbevan.tcjk.widget.RecyclerViewItemDecoration
import kotlinx.android.synthetic.main.activity_market_invoice_history.*

class MarketInvoiceHistoryActivity : BaseMvpActivity<InvoicePresenter>(), IInvoiceView {

    lateinit var mInvoiceHistoryAdapter: MarketInvoiceHistoryAdapter

    // Stays 0 until the first response arrives, so a load-more before then ends with no more data.
    var mTotalNum = 0

    // The adapter holds this same list; rows are only appended, never cleared.
    var mMarketInvoiceBeanList: MutableList<InvoicePageRes.Data> = mutableListOf()

    var mPageSize = 10

    var mPageIndex = 1


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.invoice_select_right_title)
        mPresenter = InvoicePresenter(this)
        mPresenter.setMRootView(this)
        initData()

    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_market_invoice_history
    }

    // Appends instead of replacing because each call delivers the next page; both finish calls
    // run, with a 2000 ms delay, whichever action started the request.
    override fun getInvoicesPage(res: InvoicePageRes) {
        mTotalNum = res.totalNum
        mMarketInvoiceBeanList.addAll(res.list)
        mInvoiceHistoryAdapter.notifyDataSetChanged()
        smartRefreshLayout.finishLoadMore(2000)
        smartRefreshLayout.finishRefresh(2000)
    }

    private fun initData() {
        // getInvoicesPage uses mInvoiceHistoryAdapter, which is assigned only further down, so the
        // response must arrive after initData returns.
        mPresenter.getInvoicesPage(mPageIndex, mPageSize)
        smartRefreshLayout.setEnableRefresh(false)
        smartRefreshLayout.setOnLoadMoreListener {
            // With a total of 25, loads at sizes 10 and 20 request pages 2 and 3; at 25 no more
            // data is shown.
            if (mMarketInvoiceBeanList.size < mTotalNum) {
                mPageIndex += 1
                mPresenter.getInvoicesPage(mPageIndex, mPageSize)
            } else {
                smartRefreshLayout.finishLoadMoreWithNoMoreData()
            }
        }
        mInvoiceHistoryAdapter =
            MarketInvoiceHistoryAdapter(mMarketInvoiceBeanList)
        RecyclerViewUtil.init(this, invoice_history_recyclerview, mInvoiceHistoryAdapter)
        invoice_history_recyclerview.addItemDecoration(
            RecyclerViewItemDecoration(
                BaseApplication.context,
               RecyclerView.VERTICAL, resources.getDp2Px(R.dimen.dp_10), resources.getColor(
                    R.color.color_FAFAFA))
        )
        // Only taps on the go_detail child open the detail screen, passing the row's id under the
        // key "id".
        mInvoiceHistoryAdapter.setOnItemClickListener { adapter, view, position ->
            if (view.id == R.id.go_detail) {
                val mIntent = Intent(this, MarketInvoiceDetailActivity::class.java)
                mIntent.putExtra("id", mMarketInvoiceBeanList[position].id)
                startActivity(mIntent)
            }
        }
    }


}

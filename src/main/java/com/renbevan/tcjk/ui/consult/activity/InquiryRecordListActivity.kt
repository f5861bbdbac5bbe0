/*
 * Lists the user's consultation records page by page. onCreate wires up the presenter and views,
 * then requests the first page. Each response lands in getHealthOrderRecordsUsing, which replaces
 * or appends adapter data, toggles the empty notice, and stores the server's page number and total
 * count. Pull-to-refresh resets to page one, while load-more uses the stored total to decide
 * whether another page exists, and tapping a row opens its detail screen by record id.
 */
package com.renbevan.tcjk.ui.consult.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.ConsultationResponse
import com.renbevan.provider.data.healthy.response.HealthInquiryRecordRes
import com.renbevan.provider.data.healthy.response.HealthRecordItemRes
import com.renbevan.provider.data.healthy.response.SubjectRes
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.consult.adapter.InquiryRecordAdapter
import com.renbevan.tcjk.ui.consult.presenter.ConsultResultPresenter
import com.renbevan.tcjk.ui.consult.presenter.IConsultResultView

/**
 * 描述    问诊记录列表
 */
class InquiryRecordListActivity : BaseMvpActivity<ConsultResultPresenter>(), IConsultResultView {
    private lateinit var mAdapter: InquiryRecordAdapter

    override fun setContentLayoutId(): Int {
        return R.layout.activity_inquiry_record_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter must be set up before the first request below, or the null-safe call would
        // send nothing.
        initPresenter()
        initView()
        mPresenter?.getHealthOrderRecordsUsing(pageNum, pageSize)
    }

    /**
     * Handles one page of results: page one (or lower) replaces the list and later pages append;
     * an empty or null list shows the empty notice and clears the adapter only when it is page
     * one.
     */
    override fun getHealthOrderRecordsUsing(res: DataListRes<HealthRecordItemRes>) {
        super.getHealthOrderRecordsUsing(res)

        res.list?.let {
            if (it.isNotEmpty()) {
                findViewById<FrameLayout>(R.id.empty_notice_layout).visibility = View.GONE
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).visibility = View.VISIBLE

                if (pageNum <= 1) {
                    mAdapter.data.clear()
                }

                mAdapter.data.addAll(res.list!!)
                mAdapter.notifyDataSetChanged()
            }else{
                if (pageNum <= 1) {
                    findViewById<FrameLayout>(R.id.empty_notice_layout).visibility = View.VISIBLE
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).visibility = View.GONE

                    mAdapter.data.clear()
                    mAdapter.notifyDataSetChanged()
                }
            }
        } ?: run {
            if (pageNum <= 1) {
                findViewById<FrameLayout>(R.id.empty_notice_layout).visibility = View.VISIBLE
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).visibility = View.GONE

                mAdapter.data.clear()
                mAdapter.notifyDataSetChanged()
            }
        }


        // The server's page number and total count drive the next loadMore decision.
        pageNum = res.pageNum
        totalNum = res.totalNum
        // The refresh and load-more indicators are both stopped after a fixed 2000 ms delay,
        // whichever one started this request.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).postDelayed({
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishLoadMore()
        }, 2000)
    }

    fun initPresenter() {
        mPresenter = ConsultResultPresenter(this)
        mPresenter?.lifecycleProvider = this;
        mPresenter?.mRootView = this;
    }

    /**
     * pageNum and totalNum mirror the last response; pageSize is fixed at 20 per request.
     */
    private var pageNum = 1
    private var totalNum = 0
    private val pageSize = 20
    fun initView() {
        findViewById<TextView>(R.id.header_title).text = "咨询记录"
        findViewById<ImageView>(R.id.iv_back).singleClick {
            finish()
        }
        mAdapter = InquiryRecordAdapter(R.layout.item_inquiry_recode, arrayListOf())
        findViewById<RecyclerView>(R.id.record_list).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.record_list).adapter = mAdapter
        mAdapter.setOnItemClickListener { _, _, position ->
            val recordItemRes = mAdapter.data[position]
            InquiryRecordDetailActivity.start(this, recordItemRes.id)
        }

        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener { refresh() }
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnLoadMoreListener { loadMore() }
    }

    private fun refresh() {
        // Resetting to page one makes the next response clear the adapter instead of appending to
        // it.
        pageNum = 1
        totalNum = 0
        mPresenter?.getHealthOrderRecordsUsing(pageNum, pageSize)
    }

    private fun loadMore() {
        // Ceiling division: for example, a totalNum of 45 with pageSize 20 gives 45/20 = 2 plus 1
        // = 3 pages, while 40 gives exactly 2.
        val pageCount = if (totalNum % pageSize == 0) {
            totalNum / pageSize
        } else {
            totalNum / pageSize + 1
        }

        // At pageNum 3 of 3 no request is sent and the footer shows no more data; a totalNum of 0
        // also lands here.
        if (pageNum < pageCount) {
            pageNum += 1
            mPresenter?.getHealthOrderRecordsUsing(pageNum, pageSize)
        } else {
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMoreWithNoMoreData()
        }
    }
}

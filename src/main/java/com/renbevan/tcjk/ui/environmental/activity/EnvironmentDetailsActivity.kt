/*
 * Shows a paged list of environmental records for the logged-in user's family. The activity acts
 * as the view of an EnvironmentPresenter and asks for page 1 on creation. The presenter answers
 * through getRecords, which appends each page to mData, the same list the adapter was built on.
 * Pull-to-refresh goes back to page 1 and clears the list first. Load-more moves to the next page
 * until the list holds the server's totalNum items.
 */
package com.renbevan.tcjk.ui.environmental.activity

import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.data.healthy.response.EnvironmentalProRes
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.environmental.adapter.EnvironmentAdapter
import com.renbevan.tcjk.ui.environmental.presenter.EnvironmentPresenter
import com.renbevan.tcjk.ui.environmental.presenter.IEnvironmentView
import kotlinx.android.synthetic.main.activity_environment_details.*

class EnvironmentDetailsActivity: BaseMvpActivity<EnvironmentPresenter>(), IEnvironmentView {
    override fun setContentLayoutId(): Int = R.layout.activity_environment_details


    // Built in initView over mData, so it shows whatever mData holds once notifyDataSetChanged
    // runs.
    var mEnvironmentAdapter: EnvironmentAdapter?=null

    // The total record count reported by the latest response; load-more compares mData.size with
    // it to decide whether another page exists.
    private var mTotalNum =0

    var mPageSize=10

    // Page numbers start at 1. With page size 10, pages 1 and 2 give mData up to 20 rows, and the
    // next load-more asks for page 3.
    var mPageIndex=1

    private var mData = arrayListOf<EnvironmentalProRes.Data>()

     override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
         //设置标题
         val titleLetter = findViewById<TextView>(R.id.header_title)
         titleLetter.text = "环保明细"

         // The presenter and its root view must be set before initData, which calls mPresenter
         // right away.
         mPresenter = EnvironmentPresenter(this)
         mPresenter.mRootView = this
         initView()
        initData()
    }

    // Each page is appended, not replaced; refreshData empties mData before asking for page 1, so
    // a refresh does not duplicate rows.
    override fun getRecords(res: EnvironmentalProRes) {
        mTotalNum=res.totalNum

        mData.addAll(res.list)
        mEnvironmentAdapter?.notifyDataSetChanged()

        // Both finish calls run after every response, so whichever gesture started the request is
        // ended; the argument is a delay in milliseconds.
        smartRefreshLayout.finishLoadMore(2000)
        smartRefreshLayout.finishRefresh(2000)

    }

    private fun initData() {

        mPresenter.getRecords((this.applicationContext as HealthApplication).mUserInfoRes.familyId,mPageIndex,mPageSize)

    }
    private fun initView() {
        rv_environment.layoutManager=LinearLayoutManager(this)
        mEnvironmentAdapter= EnvironmentAdapter(this,mData)
        rv_environment.adapter=mEnvironmentAdapter

        smartRefreshLayout.setOnRefreshListener(object :OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageIndex=1
                refreshData(mPageIndex, mPageSize)
            }

        })

        smartRefreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Example: totalNum 25 with 20 rows loaded asks for page 3; once all 25 are
                // loaded, the footer shows that there is no more data.
                if (mData.size < mTotalNum) {
                    mPageIndex=mPageIndex+1
                    refreshData(mPageIndex, mPageSize)
                } else {
                    smartRefreshLayout.finishLoadMoreWithNoMoreData()
                }
            }

        })

    }

    /**
     * 展示数据方法，根据需求看是否需要分页
     */
    fun refreshData(pageNum: Int, pageSize: Int) {
        // Clearing before the request leaves the list empty while page 1 reloads, so getRecords
        // appends onto an empty list.
        if (pageNum == 1) {
            mData.clear()
            mEnvironmentAdapter?.notifyDataSetChanged()
        }

      mPresenter.getRecords((this.applicationContext as HealthApplication).mUserInfoRes.familyId,pageNum,pageSize)

    }
}

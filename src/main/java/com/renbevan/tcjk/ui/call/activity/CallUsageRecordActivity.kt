/*
 * Screen listing phone-consultation usage records in pages of ten, loaded through
 * VideoChargePresenter for the current user. onCreate requests page one, pull-to-refresh resets to
 * page one, and load-more moves to the next page until the list holds totalNum records. Each
 * response arrives in getCallUsageRecordList. On page one it replaces the list, and on later pages
 * it appends, then updates the adapter that shares callUsageRecordList.
 */
package com.renbevan.tcjk.ui.call.activity

import androidx.recyclerview.widget.LinearLayoutManager
import android.os.Bundle
import android.view.View
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.data.healthy.response.CallUsageRecordRes
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.call.adapter.CallUsageRecordAdapter
import com.renbevan.tcjk.ui.call.presenter.IVideoChargeView
import com.renbevan.tcjk.ui.call.presenter.VideoChargePresenter
import kotlinx.android.synthetic.main.activity_call_usage_record.*

/**
 * 电话咨询 - 使用记录
 */
@InitPresenter(values = [VideoChargePresenter::class])
@Suppress("PrivatePropertyName")
class CallUsageRecordActivity : BaseMvpActivity<VideoChargePresenter>(), IVideoChargeView {

    private var currentPage = 1
    private var totalNum = 0
    private val pageSize = 10
    private lateinit var callUsageRecordAdapter: CallUsageRecordAdapter
    private val callUsageRecordList = ArrayList<CallUsageRecordRes>()
    // Parsed lazily from the application's user info; a non-numeric userId gives null, and that
    // null is passed on to the presenter.
    private val userId by lazy { (application as HealthApplication).mUserInfoRes.userId.toLongOrNull() }

    override fun setContentLayoutId() = R.layout.activity_call_usage_record
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
        mPresenter.getCallUsageRecordList(userId, currentPage, pageSize)
    }

    private fun initViews() {
        header_title.text = "使用记录"
        callUsageRecordAdapter = CallUsageRecordAdapter(callUsageRecordList)
        val linearLayoutManager = LinearLayoutManager(this)
        recordList.layoutManager = linearLayoutManager
        recordList.adapter = callUsageRecordAdapter
        //刷新
        smartRefreshLayout.setOnRefreshListener {
            refreshData()
        }
        //加载更多
        smartRefreshLayout.setOnLoadMoreListener {
            // Compares the loaded rows with the server total. With totalNum 25, pages 1 to 3 leave
            // 25 rows, so a fourth load-more ends without a request.
            if (callUsageRecordList.size >= totalNum) {
                it.finishLoadMoreWithNoMoreData()
                return@setOnLoadMoreListener
            }
            currentPage++
            mPresenter.getCallUsageRecordList(userId, currentPage, pageSize)
        }
    }

    private fun refreshData() {
        currentPage = 1
        totalNum = 0
        mPresenter.getCallUsageRecordList(userId, currentPage, pageSize)
    }

    override fun getCallUsageRecordList(data: DataListRes<CallUsageRecordRes>) {
        totalNum = data.totalNum
        // currentPage decides whether to replace or append, so it must still hold the page that
        // was just requested.
        if (currentPage == 1) {
            callUsageRecordList.clear()
        }
        if (!data.list.isNullOrEmpty()) {
            callUsageRecordList.addAll(data.list!!)
            layout_empty.visibility = View.GONE
            ll_container.visibility = View.VISIBLE
        } else {
            layout_empty.visibility = View.VISIBLE
            ll_container.visibility = View.GONE
        }
        callUsageRecordAdapter.notifyDataSetChanged()
        // The refresh and load-more indicators stop two seconds after the data is shown, not at
        // once.
        smartRefreshLayout?.postDelayed({
            smartRefreshLayout?.finishRefresh()
            smartRefreshLayout?.finishLoadMore()
        }, (2 * 1000).toLong())
    }
}

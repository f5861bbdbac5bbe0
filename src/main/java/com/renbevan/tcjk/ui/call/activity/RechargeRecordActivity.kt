/*
 * Shows the user's recharge history as a paged list that supports pull-to-refresh. Pages are
 * requested through the presenter with mPageIndex and mPageSize. Each page comes back in
 * getRechargeHistory, which replaces the list for page 1 or appends to it otherwise, then notifies
 * the adapter. Load-more moves to the next page only while the last response filled a whole page.
 */
package com.renbevan.tcjk.ui.call.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.renbevan.basemodule.StatusBarUtil
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.RechargeHisRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.call.adapter.RechargeRecordOrdersAdapter
import com.renbevan.tcjk.ui.call.presenter.IVideoChargeView
import com.renbevan.tcjk.ui.call.presenter.VideoChargePresenter
import kotlinx.android.synthetic.main.activity_recharge_record.*

/**
 * @packagename:com.renbevan.tcjk.ui.call.activity
 * @classname:RechargeRecordActivity
 * @Descripation:充值记录
 */
@InitPresenter(values = [VideoChargePresenter::class])
class RechargeRecordActivity : BaseMvpActivity<VideoChargePresenter>(), IVideoChargeView {

    // Backing list shared with the adapter; it is cleared and filled in place, so the adapter
    // keeps seeing the same instance.
    lateinit var mGoodsList: MutableList<RechargeHisRes.Data>
    // Set from each response: true when the returned page was full, meaning another page may
    // exist.
    private var mIsCanLoadMore = true
    var mPageSize = 10
    var mPageIndex = 1
    // Created on first access from mGoodsList, so mGoodsList must be assigned first; initView does
    // this before attaching the adapter.
    private val mShopGoodsAdapter: RechargeRecordOrdersAdapter by lazy {
        RechargeRecordOrdersAdapter(mGoodsList)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (keepStatusBarHeight()) {
            StatusBarUtil.setStatusBarColor(this, resources.getColor(R.color.white))
        }
        initView()
        initData()

    }
    
    override fun setContentLayoutId(): Int {
        return R.layout.activity_recharge_record
    }


    private fun initData() {
        mPresenter.getRechargeHistory(mPageIndex, mPageSize)
    }

    private fun initView() {
        findViewById<TextView>(R.id.header_title).text = "获得记录"
        mGoodsList = mutableListOf()
        initData()

        //商品
        rv_goods.run {
            layoutManager = LinearLayoutManager(context)
            adapter = mShopGoodsAdapter
        }

        smartRefreshLayout.setEnableRefresh(true)
        // Refresh starts again at page 1, so the response clears the old items before adding new
        // ones.
        smartRefreshLayout.setOnRefreshListener {
            mIsCanLoadMore = true
            mPageIndex = 1
            mPresenter.getRechargeHistory(mPageIndex, mPageSize)
        }
        smartRefreshLayout.setOnLoadMoreListener {
            // The page advances only if the last page was full; otherwise the no-more-data footer
            // is shown without a request.
            if (mIsCanLoadMore) {
                mPageIndex += 1
                mPresenter.getRechargeHistory(mPageIndex, mPageSize)
            } else {
                smartRefreshLayout.finishLoadMoreWithNoMoreData()
            }
        }

        mShopGoodsAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = mShopGoodsAdapter.getItem(position) as RechargeHisRes.Data
            when (view.id) {
                R.id.tvToSeeDetails -> view.singleClick {
                }
            }
        }

    }
    
    override fun getRechargeHistory(res: RechargeHisRes) {
        // With mPageSize 10, a 10-item page keeps load-more on, while a 7-item page turns it off.
        mIsCanLoadMore = res.list.size >= mPageSize
        // Page 1 replaces the list and switches between the empty layout and the list; later pages
        // only append.
        if (mPageIndex == 1) {
            if (res.list.isNullOrEmpty()) {
                layout_empty.visibility = View.VISIBLE
                smartRefreshLayout.visibility = View.GONE
            } else {
                layout_empty.visibility = View.GONE
                smartRefreshLayout.visibility = View.VISIBLE
            }
            mGoodsList.clear()
        }
        mGoodsList.addAll(res.list)
        mShopGoodsAdapter.notifyDataSetChanged()
    
        // Both indicators are closed after every response, whichever gesture started it, each with
        // a 2000 ms delay.
        smartRefreshLayout?.finishLoadMore(2000)
        smartRefreshLayout?.finishRefresh(2000)
    }

}

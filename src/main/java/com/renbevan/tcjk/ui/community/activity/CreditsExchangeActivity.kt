/*
 * Shows the user's points balance and a two-column, paged grid of exchangeable products, with
 * pull-to-refresh and load-more. onCreate creates the presenter, wires the list and listeners,
 * then requests the first page and the balance; results arrive through getPointsMessage and
 * getPointsProductList. Every page is appended to one list shared with the adapter, so a refresh
 * clears it before page 1 is fetched again. The header's right title opens the exchange history
 * for the current user.
 */
package com.renbevan.tcjk.ui.community.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.PointSaveRes
import com.renbevan.provider.data.healthy.response.PointsListRes
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.community.Presenter.CreditsExchangePresenter
import com.renbevan.tcjk.ui.community.Presenter.ICreditsExchangeView
import com.renbevan.tcjk.ui.community.adapter.CreditsExchangeListAdapter

class CreditsExchangeActivity : BaseMvpActivity<CreditsExchangePresenter>(),ICreditsExchangeView {

    private var creditsExchangeListAdapter: CreditsExchangeListAdapter? = null
    var mPoints = 0
    /**
     * The server-reported total, compared with the list size to decide whether another page
     * exists.
     */
    private var mTotalNum = 0
    /**
     * The adapter holds this same list instance, so it is only changed in place with clear and
     * addAll; reassigning it would leave the grid showing stale data.
     */
    private var mCreditsExchangeList = arrayListOf<PointsListRes.Data>()
    var mPageSize = 10
    /**
     * Page numbers start at 1, and page 1 is what refreshData treats as a reset.
     */
    var mPageIndex = 1

    override fun setContentLayoutId(): Int {
        return R.layout.layout_credits_exchange_list
    }

    override fun getPointsMessage(res: PointSaveRes) {
        findViewById<TextView>(R.id.tv_points).text = res.points.toString()
        mPoints = res.points
    }

    /**
     * Appends rather than replaces, relying on refreshData to clear first on a refresh; both
     * indicators are finished with a 2000 ms delay because either gesture may have triggered this
     * page.
     */
    override fun getPointsProductList(res: PointsListRes) {
        mTotalNum = res.totalNum
        mCreditsExchangeList.addAll(res.list)
        creditsExchangeListAdapter?.notifyDataSetChanged()

        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore(2000)
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(2000)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<TextView>(R.id.header_title).text = "积分兑换"
        findViewById<TextView>(R.id.right_title).text = "兑换记录"
        findViewById<TextView>(R.id.right_title).visibility = View.VISIBLE
        findViewById<TextView>(R.id.right_title).setTextColor(resources.getColor(R.color.black333))
        findViewById<TextView>(R.id.right_title).singleClick {
            val nextIntent = Intent(this, CreditsExchangeHistoryActivity::class.java)
            // The current user's id is passed as the exchangeAccount extra.
            var prodId = (application as HealthApplication).mUserInfoRes.id
            nextIntent.putExtra("exchangeAccount", prodId)
            startActivity(nextIntent)
        }

        // The presenter must exist before initView and initData, since both use mPresenter.
        mPresenter = CreditsExchangePresenter(this)
        mPresenter.mRootView = this

        initView()
        initData()

        val mIntent = intent
        if (mIntent != null){
            mIntent.apply {
                mIntent.extras
            }
        }
    }

    /**
     * The first load calls the presenter directly without clearing, as the list starts empty.
     */
    private fun initData(){
        mPresenter.getPointsProductList(mPageIndex, mPageSize)
        mPresenter.getPointsMessage((BaseApplication.context as BaseApplication).mUserInfoRes.familyId)
    }

    private fun initView()
    {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(this, 2)
        creditsExchangeListAdapter = CreditsExchangeListAdapter(this@CreditsExchangeActivity, mCreditsExchangeList)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = creditsExchangeListAdapter

        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageIndex = 1
                refreshData(mPageIndex, mPageSize)
            }
        })


        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnLoadMoreListener(object : OnLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // With a total of 25 and a page size of 10: at 10 items, page 2 is requested; at
                // 20, page 3; at 25, no more data is reported.
                if (mCreditsExchangeList.size < mTotalNum) {
                    mPageIndex++
                    refreshData(mPageIndex, mPageSize)
                } else {
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMoreWithNoMoreData()
                }
            }
        })
    }

    fun refreshData(pageNum:Int, pageSize:Int) {
        // Clearing here makes a refresh replace the list instead of duplicating page 1.
        if (pageNum == 1) {
            mCreditsExchangeList.clear()
        }
        mPresenter.getPointsProductList(pageNum, pageSize)
    }
}

/*
 * Shows a paged list of exchange orders for the account passed in the "exchangeAccount" intent
 * extra, and lets the user confirm receipt of an order. The presenter fetches each page and calls
 * back getOrderByByAccount, which appends to the same list the adapter was built around.
 * Pull-to-refresh resets to page 1 and clears that list first. Load-more advances the page until
 * the list holds the server's total. A row's confirm callback marks the order locally and sends a
 * confirm-receive request, and updateByOrderNum then redraws the list.
 */
package com.renbevan.tcjk.ui.community.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.data.healthy.request.ConfirmReceiveReq
import com.renbevan.provider.data.healthy.response.OrdersLisrRes
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.community.Presenter.CreditsExchangeHistoryPresenter
import com.renbevan.tcjk.ui.community.Presenter.ICreditsExchangeHistoryView
import com.renbevan.tcjk.ui.community.adapter.CreditsExchangeHistoryListAdapter
import kotlinx.android.synthetic.main.layout_credits_exchange_history_list.*

class CreditsExchangeHistoryActivity: BaseMvpActivity<CreditsExchangeHistoryPresenter>(),
    ICreditsExchangeHistoryView {

    private var creditsExchangeHistoryListAdapter: CreditsExchangeHistoryListAdapter ?= null
    private var mTotalNum = 0

    private var creditsExchangeHistoryList = arrayListOf<OrdersLisrRes.Data>()

    var mPageSize = 10
    var mPageIndex = 1

    //获取订单列表的返回数据。
    override fun getOrderByByAccount(res: OrdersLisrRes) {
        // Server-side total, compared against the list size by the load-more listener to decide
        // when to stop paging.
        mTotalNum = res.totalNum
        // Appends rather than replaces, so refreshData must clear the list for page 1 or rows
        // would repeat. With pageSize 10 and total 25, pages 1 and 2 give 20 rows, so page 3 loads
        // and brings the list to 25.
        creditsExchangeHistoryList.addAll(res.list)
        creditsExchangeHistoryListAdapter?.notifyDataSetChanged()
        // Both are finished whichever gesture started the request, each after a 2000 ms delay.
        smartRefreshLayout.finishLoadMore(2000)
        smartRefreshLayout.finishRefresh(2000)
    }

    //确认收货请求完成后刷新列表
    override fun updateByOrderNum() {
        // The row's type was already set to 3 in the click callback, so this only redraws; nothing
        // is fetched again.
        creditsExchangeHistoryListAdapter?.notifyDataSetChanged()
    }

    override fun setContentLayoutId(): Int {
        return R.layout.layout_credits_exchange_history_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        header_title.text = "兑换记录"
        // The presenter is created here, before initView and initData, because both call it.
        mPresenter = CreditsExchangeHistoryPresenter(this)
        mPresenter.mRootView = this

        val bundle = this@CreditsExchangeHistoryActivity.intent
        if(bundle != null)
            bundle.extras

        initView()
        initData()
    }

    private fun initData(){
        // Without the extra no request is sent, and the list stays empty.
        val str = intent.getStringExtra("exchangeAccount")
        if(str != null){
            //根据兑换账号获取对应的兑换记录
            mPresenter.getOrderByByAccount(str,mPageIndex,mPageSize)
        }
        //刷新
        smartRefreshLayout.setOnRefreshListener {
            mPageIndex = 1
            refreshData(mPageIndex,mPageSize)
        }

        //加载更多
        smartRefreshLayout.setOnLoadMoreListener {
            // With 25 rows loaded and a total of 25, this ends paging instead of asking for page
            // 4.
            if (creditsExchangeHistoryList.size >= mTotalNum) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData()
            }else {
                mPageIndex ++
                refreshData(mPageIndex,mPageSize)
            }
        }

    }

    fun refreshData(pageNum:Int,pageSize:Int){
        if(pageNum == 1){
            creditsExchangeHistoryList.clear()
            creditsExchangeHistoryListAdapter?.notifyDataSetChanged()
        }
        val str = intent.getStringExtra("exchangeAccount")
        if(str != null){
            //根据兑换账号获取对应的兑换记录
            mPresenter.getOrderByByAccount(str,pageNum,pageSize)
        }
    }

    private fun initView(){
        recyclerView.layoutManager = LinearLayoutManager(this)
        // The callback gets the tapped row's position.
        creditsExchangeHistoryListAdapter = CreditsExchangeHistoryListAdapter(this,creditsExchangeHistoryList) {
            // Changed before the request is sent, so the row shows its new state right away.
            creditsExchangeHistoryList[it].type = 3
            // Only address, order number, commodity id and recipient name come from the row. The
            // phone number comes from the logged-in user, the count is fixed at "1", and the other
            // fields are blank.
            mPresenter.updateByOrderNum(
                ConfirmReceiveReq(
                    address = creditsExchangeHistoryList[it].address,
                    completeTime = "",
                    createTime = "",
                    exchangeAccount = "",
                    exchangeNum = "1",
                    id = "",
                    orderNum = creditsExchangeHistoryList[it].orderNum,
                    pointsCommodityId = creditsExchangeHistoryList[it].pointsCommodityId,
                    recipientName = creditsExchangeHistoryList[it].recipientName,
                    recipientTel = (application as HealthApplication).mUserInfoRes.tel,
                    sendTime = "",
                    sender = "",
                    type = 3,
                    waybill = ""
                )
            )
        }
        recyclerView.adapter = creditsExchangeHistoryListAdapter
    }
}

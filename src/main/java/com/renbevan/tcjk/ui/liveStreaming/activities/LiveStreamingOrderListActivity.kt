/*
 * Lists the user's live-stream orders page by page and lets each order be deleted. Each page
 * request goes through LiveStreamOrderPresenter, and its result comes back in getLiveOrderList,
 * which shows the empty view or appends to orderList. The paging state is currentPage and
 * totalNum: pull-to-refresh resets both, and load-more stops once the list holds totalNum items. A
 * confirmed delete removes the row locally, then reloads from page 1.
 */
package com.renbevan.tcjk.ui.liveStreaming.activities

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbevan.basemodule.ext.dip2px
import com.renbevan.basemodule.widgets.SpacesItemDecoration
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.data.healthy.request.CreateLiveStreamOrderReq
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.CommonStringDialog
import com.renbevan.tcjk.ui.liveStreaming.adapter.LiveStreamingOrderListAdapter
import com.renbevan.tcjk.ui.liveStreaming.presenter.LiveStreamOrderPresenter
import com.renbevan.tcjk.ui.liveStreaming.view.LiveStreamOrderView
import kotlinx.android.synthetic.main.activity_live_streaming_order_list.*

class LiveStreamingOrderListActivity : BaseMvpActivity<LiveStreamOrderPresenter>(), LiveStreamOrderView {

    // The server-reported total, used as the load-more limit. It stays 0 until a non-empty page
    // arrives, so an empty first page ends load-more immediately.
    private var totalNum = 0
    private var currentPage = 1
    private val pageSize = 10
    val orderList = ArrayList<CreateLiveStreamOrderReq>()

    private lateinit var orderListAdapter: LiveStreamingOrderListAdapter

    override fun setContentLayoutId(): Int {
        return R.layout.activity_live_streaming_order_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = LiveStreamOrderPresenter(this)
        mPresenter.setLifecycleProvider(this)
        mPresenter.setMRootView(this)
        initViews()
        mPresenter.getLiveOrderList(pageSize, currentPage)
    }

    private fun initViews() {
        // The adapter calls this lambda with the tapped row's position, and a confirmation dialog
        // is shown before anything is deleted.
        orderListAdapter = LiveStreamingOrderListAdapter(this, orderList){
            CommonStringDialog.newInstance(
                "删除本订单后，将不再展示",
                object : CommonStringDialog.OnClickListener{
                    override fun onConfirmClickListener() {
                        // The position is the one captured when the dialog opened, and
                        // deleteLiveOrder later removes that same index.
                        mPresenter.deleteLiveOrder(orderList[it].orderNum, it)
                    }

                    override fun onCancelClickListener() {

                    }
                }
            ).show(supportFragmentManager, "CommonStringDialog")
        }
        myRecycler.layoutManager = LinearLayoutManager(this)
        myRecycler.addItemDecoration(SpacesItemDecoration(this.dip2px(3f)))
        myRecycler.adapter = orderListAdapter
        // A refresh restarts at page 1, and that response clears orderList before it is filled
        // again.
        smartRefreshLayout.setOnRefreshListener {
            currentPage = 1
            totalNum = 0
            mPresenter.getLiveOrderList(pageSize, currentPage)
        }
        smartRefreshLayout.setOnLoadMoreListener {
            // Example: with totalNum 25 and 10 per page, the list grows to 10, 20 and then 25, and
            // the next pull shows no more data.
            if (orderList.size >= totalNum){
                it.finishLoadMoreWithNoMoreData()
            } else {
                currentPage++
                mPresenter.getLiveOrderList(pageSize, currentPage)
            }
        }
    }

    override fun getLiveOrderList(data: DataListRes<CreateLiveStreamOrderReq>) {
        // The empty view appears only when the first page is empty, so an empty later page keeps
        // the existing rows visible.
        if (data.list.isNullOrEmpty() && currentPage == 1) {
            ll_empty.visibility = View.VISIBLE
            smartRefreshLayout.visibility = View.GONE
        } else {
            ll_empty.visibility = View.GONE
            smartRefreshLayout.visibility = View.VISIBLE
        }
        if (!data.list.isNullOrEmpty()){
            totalNum = data.totalNum
            // Only page 1 clears the list; later pages are appended to it.
            if (currentPage == 1) {
                orderList.clear()
            }
            orderList.addAll(data.list!!)
            orderListAdapter.notifyDataSetChanged()
        }
        // The refresh and load-more indicators close after a 2-second delay; the safe calls handle
        // the layout being gone by then.
        smartRefreshLayout?.postDelayed({
            smartRefreshLayout?.finishRefresh()
            smartRefreshLayout?.finishLoadMore()
        }, 2000)
    }

    // Removing the row at once gives quick feedback; the reload from page 1 then rebuilds the list
    // from the server, because deleting an order shifts the server's page boundaries.
    override fun deleteLiveOrder(data: String?, position: Int) {
        orderList.removeAt(position)
        orderListAdapter.notifyItemRemoved(position)
        if (totalNum > 0) totalNum--
        // Server pages shift after a delete, so paging restarts from page 1.
        currentPage = 1
        mPresenter.getLiveOrderList(pageSize, currentPage)
    }
}

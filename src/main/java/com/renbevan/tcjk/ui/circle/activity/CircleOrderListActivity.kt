/*
 * Shows a paged list of circle orders with pull-to-refresh and load-more, and lets the user delete
 * an order after confirming in a dialog. onCreate wires up the presenter, builds the views and
 * asks for page 1. The presenter answers through getCircleOrderList, which replaces or appends
 * rows in orderList, the list the adapter also reads. A confirmed delete goes to the presenter,
 * and deleteCircleOrder then removes the row at the same position.
 */
package com.renbevan.tcjk.ui.circle.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbevan.basemodule.ext.dip2px
import com.renbevan.basemodule.widgets.SpacesItemDecoration
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.data.healthy.request.CreateCircleOrderReq
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.circle.adapter.CircleOrderListAdapter
import com.renbevan.tcjk.ui.circle.presenter.CircleDetailPresenter
import com.renbevan.tcjk.ui.circle.presenter.ICircleDetailView
import com.renbevan.tcjk.ui.dialog.CommonStringDialog
import kotlinx.android.synthetic.main.activity_circle_order_list.*

class CircleOrderListActivity : BaseMvpActivity<CircleDetailPresenter>(), ICircleDetailView {

    private lateinit var orderListAdapter: CircleOrderListAdapter
    // Set from each non-empty response, and compared against orderList.size to decide whether
    // load-more should stop.
    private var totalNum = 0
    private var currentPage = 1
    private val pageSize = 10
    // The adapter is given this same list, so every change here needs an adapter notify call to
    // show up.
    val orderList = arrayListOf<CreateCircleOrderReq>()

    override fun setContentLayoutId(): Int {
        return R.layout.activity_circle_order_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = CircleDetailPresenter(this)
        mPresenter.lifecycleProvider = this
        mPresenter.mRootView = this@CircleOrderListActivity
        initViews()
        // Called after initViews so that orderListAdapter exists before the response callback uses
        // it.
        mPresenter.getCircleOrderList(pageSize, currentPage)
    }

    private fun initViews() {

        // The lambda gets the row position. That position finds the orderNum and is also passed to
        // the presenter, so deleteCircleOrder can remove the same row.
        orderListAdapter = CircleOrderListAdapter(this, orderList) {
            CommonStringDialog.newInstance(
                "删除本订单后，将不再展示",
                object :
                    CommonStringDialog.OnClickListener {
                    override fun onConfirmClickListener() {
                        val req = orderList[it]
                        mPresenter.deleteCircleOrder(req.orderNum, it)
                    }

                    override fun onCancelClickListener() {}
                }).show(supportFragmentManager, "CommonStringDialog")
        }

        val manager = LinearLayoutManager(this@CircleOrderListActivity)
        myRecycler.layoutManager = manager
        myRecycler.addItemDecoration(SpacesItemDecoration(dip2px(15f)))
        myRecycler.adapter = orderListAdapter

        //下拉刷新
        smartRefreshLayout.setOnRefreshListener {
            currentPage = 1
            totalNum = 0
            mPresenter.getCircleOrderList(pageSize, currentPage)
        }
        //上拉加载
        smartRefreshLayout.setOnLoadMoreListener {
            // For example, with totalNum 23 and pageSize 10, pages 1 to 3 give 23 rows, so 23 >=
            // 23 stops loading. Before the first non-empty response, totalNum is 0 and loading
            // also stops.
            if (orderList.size >= totalNum) {
                //提示无更多数据（最后一页后没有更多的数据）
                it.finishLoadMoreWithNoMoreData()
            } else {
                //继续加载下一页
                currentPage++
                mPresenter.getCircleOrderList(pageSize, currentPage)
            }

        }
    }

    override fun getCircleOrderList(data: DataListRes<CreateCircleOrderReq>) {
        // A null or empty list on any page, including pages after the first, shows the empty
        // layout and hides the list.
        if (!data.list.isNullOrEmpty()) {
            layout_empty.visibility = View.GONE
            smartRefreshLayout.visibility = View.VISIBLE
            totalNum = data.totalNum
            //如果是第一页，数据需要替换
            if (currentPage == 1) {
                orderList.clear()
            }
            orderList.addAll(data.list!!)
            orderListAdapter.notifyDataSetChanged()
        } else {
            layout_empty.visibility = View.VISIBLE
            smartRefreshLayout.visibility = View.GONE
        }
        //暂停两秒结束刷新
        smartRefreshLayout?.postDelayed(object : Runnable {
            override fun run() {
                smartRefreshLayout?.finishRefresh()
                smartRefreshLayout?.finishLoadMore()
            }

        }, 2000)
    }

    override fun deleteCircleOrder(data: Boolean?, position: Int) {
        // The row is removed only when the presenter reports true. Null or false leaves the list
        // unchanged.
        if (data == true) {
            orderList.removeAt(position)
            orderListAdapter.notifyItemRemoved(position)
        }
    }
}

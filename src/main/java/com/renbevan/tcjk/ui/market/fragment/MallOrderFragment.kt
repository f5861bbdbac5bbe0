/*
 * Shows the user's shop orders as a paged list in a RecyclerView, with actions on each row to
 * cancel an order, pay for it, confirm receipt or delete it. Pages fetched through
 * MarketOrdersPresenter come back in selectEshopMedicineSell. That method appends every row to
 * mTotalOrderList but adds to mOrderList, the list the adapter shows, only the rows that match the
 * current status filter. A filter label sent over LiveDataBus rebuilds mOrderList from
 * mTotalOrderList without a network call. Refresh, delete and update events reset paging to page 1
 * and clear both lists before fetching again. The casts assume the host activity is
 * OrderListActivity.
 */
package com.renbevan.tcjk.ui.market.fragment

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.mvplibrary.ui.fragment.BaseMvpFragment
import com.renbevan.provider.data.healthy.request.CancelOrderReq
import com.renbevan.provider.data.healthy.response.CreateOrderRes
import com.renbevan.provider.data.healthy.response.OrderLisrRes
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.HealthBaseDialog
import com.renbevan.tcjk.ui.market.activity.MarketOrderPayActivity
import com.renbevan.tcjk.ui.market.activity.OrderListActivity
import com.renbevan.tcjk.ui.market.adapter.MarketOrdersAdapter
import com.renbevan.tcjk.ui.market.presenter.IMarketOrdersView
import com.renbevan.tcjk.ui.market.presenter.MarketOrdersPresenter
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.toast.ToastUtils
import kotlinx.android.synthetic.main.fragment_mall_order.*

class MallOrderFragment : BaseMvpFragment<MarketOrdersPresenter>(),IMarketOrdersView {


    // Every row loaded so far across all pages, whatever the filter; initData refilters from this
    // list when the filter label changes.
    var mTotalOrderList: MutableList<OrderLisrRes.Data> = arrayListOf()

    var mPageSize = 10
    // Page numbers start at 1; load-more raises this, while refresh, delete and the update event
    // reset it to 1.
    var mPageIndex = 1
    // Total count reported by the server; load-more keeps fetching while the shown row count is
    // below it.
    private var mTotalNum: Int = 0
    // Current filter label; it stays empty until the first filter event, and empty is handled like
    // "全部订单".
    var mFilterMark = ""
    // Row of the last action, used by the presenter callbacks to scroll back to it.
    var mOearatePosition: Int = 0

    // The adapter keeps the mOrderList instance it gets here, so later changes must use
    // clear/addAll on that list, never reassign it; initData assigns the list before initView
    // first touches this lazy value.
    private val mMarketOrdersAdapter: MarketOrdersAdapter by lazy {
        MarketOrdersAdapter(activity!!,mOrderList) { type, postion ->
            val appUser = (BaseApplication.context as HealthApplication).mUserInfoRes
            mOearatePosition = postion
            when (type) {
                //取消订单
                1 -> {
                    // The lambda runs only when the user confirms. The status becomes "6" locally
                    // before the server replies, which moves the row under the "已取消" filter.
                    val dialog = HealthBaseDialog.newInstance(null,"确认取消订单",true){
                        mPresenter.cancelOrder(CancelOrderReq(mOrderList[postion].orderNum,mOrderList[postion].orderTypeCode,mOrderList[postion].orderTypeEnum))
                        mOrderList[postion].status = "6"
                    }
                    dialog.show((activity as OrderListActivity).supportFragmentManager,"credits")
                }
                //立即付款
                2 -> {
                    val intent = Intent(activity, MarketOrderPayActivity::class.java)
                    val bundle = Bundle()
                    // For an order with several items the title is the first item name plus "等N件",
                    // e.g. 3 items gives "name等3件"; totalAmount fills both amount fields.
                    bundle.putSerializable("order",
                            CreateOrderRes(null,appUser.userId, "",if (mOrderList[postion].items!=null&&mOrderList[postion].items.size>1){mOrderList[postion].items[0].salesName+"等"+mOrderList[postion].items.size+"件"}else{mOrderList[postion].items[0].salesName},
                                    mOrderList[postion].totalAmount,mOrderList[postion].totalAmount,appUser.userId,
                                    mutableListOf(CreateOrderRes.OrderNums(mOrderList[postion].orderNum,mOrderList[postion].orderTypeCode,mOrderList[postion].orderTypeEnum))))
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
                //确认收货
                4 -> {
                    val dialog = HealthBaseDialog.newInstance(null,"确认收到货了吗",true){
                        mPresenter.confirmReceived(CancelOrderReq(mOrderList[postion].orderNum,mOrderList[postion].orderTypeCode,mOrderList[postion].orderTypeEnum))
                        // Status "5" falls under the "已完成" filter.
                        mOrderList[postion].status = "5"
                    }
                    dialog.show((activity as OrderListActivity).supportFragmentManager,"credits")
                }
                //删除订单
                5 -> {
                    val dialog = HealthBaseDialog.newInstance(null,"确认删除订单",true){
                        mPresenter.deleteOrder(CancelOrderReq(mOrderList[postion].orderNum,mOrderList[postion].orderTypeCode,mOrderList[postion].orderTypeEnum))
                        // This only marks the row; deleteOrder removes every marked row once the
                        // server confirms.
                        mOrderList[postion].isDelete = true
                    }
                    dialog.show((activity as OrderListActivity).supportFragmentManager,"credits")
                }
            }
        }
    }

    // Example: with the filter "待付款" and a page with statuses 1, 4 and 2, all three rows go into
    // mTotalOrderList and two go into mOrderList.
    override fun selectEshopMedicineSell(res: OrderLisrRes) {
        mTotalNum = res.total
        mTotalOrderList.addAll(res.list)
        when (mFilterMark) {
            "", "全部订单" -> mOrderList.addAll(res.list)
            "待付款" -> mOrderList.addAll(res.list.filter { "1" == it.status || "2" == it.status })
            "待发货" -> mOrderList.addAll(res.list.filter { "4" == it.status })
            "待收货" -> mOrderList.addAll(res.list.filter { "10" == it.status })
            "已取消" -> mOrderList.addAll(res.list.filter { "6" == it.status || "7" == it.status })
            "已完成" -> mOrderList.addAll(res.list.filter { "5" == it.status||"11" == it.status||"12" == it.status })
            "退款中" -> mOrderList.addAll(res.list.filter { "9" == it.status })
            "已关闭" -> mOrderList.addAll(res.list.filter { "3" == it.status||"8" == it.status })

        }
        mMarketOrdersAdapter.notifyDataSetChanged()
        // Both indicators are finished with a 2000 ms delay, because either a refresh or a
        // load-more can lead here.
        smartRefreshLayout.finishLoadMore(2000)
        smartRefreshLayout.finishRefresh(2000)
    }

    override fun cancelOrder() {
        ToastUtils.show("取消成功")
        // The row was already changed in place by the dialog callback, so redrawing is enough to
        // show the new status.
        rv_marketOrders.smoothScrollToPosition(mOearatePosition)
       mMarketOrdersAdapter.notifyDataSetChanged()
    }


    override fun confirmReceived() {
        rv_marketOrders.smoothScrollToPosition(mOearatePosition)
        mMarketOrdersAdapter.notifyDataSetChanged()
    }

    override fun deleteOrder() {
        ToastUtils.show("删除成功")
        // each removal shifts the following items one position to the front
        var removed = 0
        // Example: [A, B*, C*, D] reads indices 0, 1, 1 and 1, removes B and C, and leaves [A, D].
        for (index in 0 until mOrderList.size){
            if (mOrderList[index-removed].isDelete){
                mOrderList.removeAt(index-removed)
                removed++
            }
        }
        // mTotalOrderList holds the same row objects, so the same flag removes them there too.
        mTotalOrderList.removeAll { it.isDelete }
        mMarketOrdersAdapter.notifyDataSetChanged()
        // Server pages shift after a delete, so paging restarts from page 1.
        mPageIndex = 1
        refreshData(mPageIndex, mPageSize)
    }

    override fun setContentLayout(): Int  = R.layout.fragment_mall_order

    lateinit var mOrderList: ArrayList<OrderLisrRes.Data>
    override fun initView() {
        // The presenter exists only from this point, so initData, which calls it, has to run after
        // this line.
        mPresenter = MarketOrdersPresenter(activity as OrderListActivity)
        mPresenter.setMRootView(this)
        initData()
        rv_marketOrders.layoutManager = LinearLayoutManager(activity)
        rv_marketOrders.adapter = mMarketOrdersAdapter
        smartRefreshLayout.setOnRefreshListener {
             mPageIndex = 1
            // Both pull-to-refresh and load-more ask for mPageSize rows per page.
            refreshData(mPageIndex,mPageSize)
        }
        smartRefreshLayout.setOnLoadMoreListener {
            // mOrderList.size is the number of rows shown after filtering, and it is checked
            // against the server total.
            if (mOrderList.size<mTotalNum){
                mPageIndex++
                refreshData(mPageIndex,mPageSize)
            }else{
                smartRefreshLayout.finishLoadMoreWithNoMoreData()
            }
        }
    }


    private fun initData() {
        // Each known label replaces the shown rows with matching rows from every page loaded so
        // far; an unknown label leaves them unchanged but still redraws.
        LiveDataBus.get().with(LiveDataBus.KEY_FILTER_ORDER, String::class.java)
                .observe(this, Observer {
                    mFilterMark = it
                    when (it) {
                        "已关闭"-> {
                            mOrderList.clear()
                            mOrderList.addAll(mTotalOrderList.filter { "3" == it.status||"8" == it.status })
                        }
                        "已取消"-> {
                            mOrderList.clear()
                            mOrderList.addAll(mTotalOrderList.filter { "6" == it.status||"7" == it.status})
                        }
                        "已完成" -> {
                            mOrderList.clear()
                            mOrderList.addAll(mTotalOrderList.filter { "5" == it.status ||"11" == it.status||"12" == it.status})
                        }
                        "待付款" -> {
                            mOrderList.clear()
                            mOrderList.addAll(mTotalOrderList.filter { "1" == it.status || "2" == it.status })
                        }
                        "待发货" -> {
                            mOrderList.clear()
                            mOrderList.addAll(mTotalOrderList.filter { "4" == it.status})
                        }
                        "待收货" -> {
                            mOrderList.clear()
                            mOrderList.addAll(mTotalOrderList.filter { "10" == it.status})
                        }
                        "退款中" -> {
                            mOrderList.clear()
                            mOrderList.addAll(mTotalOrderList.filter { "9" == it.status})
                        }
                        "全部订单" -> {
                            mOrderList.clear()
                            mOrderList.addAll(mTotalOrderList)
                        }

                    }
                    mMarketOrdersAdapter.notifyDataSetChanged()
                })

        // Any value on this key reloads from page 1; the Boolean itself is not read.
        LiveDataBus.get().with(LiveDataBus.KEY_MY_ORDER_LIST_UPDATE, Boolean::class.java)
                .observe(this, Observer {
                    val mUserInfoRes = (BaseApplication.context as HealthApplication).mUserInfoRes
                    mPageIndex = 1
                    refreshData(mPageIndex, mPageSize)
                })
        // The list is assigned after the observers are registered and before the first fetch,
        // whose reply fills it.
        mOrderList = arrayListOf()
        val mUserInfoRes = (BaseApplication.context as HealthApplication).mUserInfoRes
            // Guardians query by familyId and other users by userId; refreshData repeats the same
            // choice.
            when {
                mUserInfoRes.isGuardian -> {
                    mPresenter.selectEshopMedicineSell("","",mUserInfoRes.familyId,"",mPageIndex,mPageSize,"")
                }
                else -> {
                    mPresenter.selectEshopMedicineSell(mUserInfoRes.userId,"","","",mPageIndex,mPageSize,"")
                }
            }

    }

    // Page 1 clears both lists, so the reply replaces the old rows; later pages are appended by
    // selectEshopMedicineSell.
    fun refreshData(pageNum: Int, pageSize: Int) {
        if (pageNum == 1) {
            mOrderList.clear()
            mTotalOrderList.clear()
        }
        val mUserInfoRes = (BaseApplication.context as HealthApplication).mUserInfoRes
            when {
                mUserInfoRes.isGuardian -> {
                    mPresenter.selectEshopMedicineSell("","",mUserInfoRes.familyId,"",pageNum,pageSize,"")
                }
                else -> {
                    mPresenter.selectEshopMedicineSell(mUserInfoRes.userId,"","","",pageNum,pageSize,"")
                }
            }
    }

}

/*
 * Shows a paged list of shop orders filtered by a status code passed in as a fragment argument,
 * and lets the user pay for, cancel, delete, confirm receipt of or view logistics for each order.
 * The fragment is the view for ShopOrderFragmentPresenter: clicks and LiveDataBus events call
 * presenter methods, and the presenter answers through the IShopOrderFragmentView callbacks below.
 * Those callbacks either change single rows in place or append to mGoodsList, the one list shared
 * with the adapter. Each full reload clears mGoodsList before calling refreshData, while load-more
 * calls moreData without clearing, because shopGetOrderList only ever appends.
 */
package com.renbevan.tcjk.ui.shop.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.renbevan.mvplibrary.ui.fragment.BaseMvpFragment
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.ShopCreateOrderRes
import com.renbevan.provider.data.healthy.response.ShopGetOrderDetailsRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.HealthBaseDialog
import com.renbevan.tcjk.ui.shop.activity.ShopOrderPayActivity
import com.renbevan.tcjk.ui.shop.activity.ShopViewLogisticsActivity
import com.renbevan.tcjk.ui.shop.adapter.ShopMyOrdersAdapter
import com.renbevan.tcjk.ui.shop.presenter.IShopOrderFragmentView
import com.renbevan.tcjk.ui.shop.presenter.ShopOrderFragmentPresenter
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.toast.ToastUtils

class ShopOrdersFragment : BaseMvpFragment<ShopOrderFragmentPresenter>(), IShopOrderFragmentView {

    companion object {

        private const val KEY_STATUS_CODE = "order_status"

        @JvmStatic
        fun newInstance(status: Int) =
            ShopOrdersFragment().apply {
                arguments = Bundle().apply {
                    putInt(KEY_STATUS_CODE, status)
                }
            }
    }

    /**
     * Sent to the presenter as status.toString(), so a status of 2 becomes the string "2".
     */
    private var status: Int? = null
    lateinit var mGoodsList: MutableList<ShopGetOrderDetailsRes>
    /**
     * The order type sent with every request, "1" until refresh(type) replaces it.
     */
    private var type = "1"

    /**
     * Built on first access, which happens at the adapter assignment in initView after mGoodsList
     * is assigned, so the adapter and the fragment share that same list instance.
     */
    val mShopGoodsAdapter: ShopMyOrdersAdapter by lazy {
        ShopMyOrdersAdapter(mGoodsList)
    }

    override fun setContentLayout(): Int {
        return R.layout.shop_order_frag_layout
    }

    override fun initView() {
        // On a pay-success event, drops the loaded rows and reloads the first page for the current
        // type and status.
        LiveDataBus.get().with(LiveDataBus.KEY_PAY_SUCCESS_UPDATE, Boolean::class.java).observe(this, object : Observer<Boolean> {
            override fun onChanged(t: Boolean?) {
                mGoodsList.clear()
                mPresenter.refreshData(type, status.toString())
            }

        })
        LiveDataBus.get().with(LiveDataBus.KEY_ORDER_STATUS_NOTIFI, Boolean::class.java).observe(this, object : Observer<Boolean> {
            override fun onChanged(t: Boolean?) {
                mGoodsList.clear()
                mPresenter.refreshData(type, status.toString())
            }

        })

        arguments?.apply {
            status = getInt(KEY_STATUS_CODE)
        }

        // Must be assigned before mShopGoodsAdapter is first read a few lines below, or the lazy
        // adapter would touch an uninitialised lateinit list.
        mGoodsList = mutableListOf()

        requireView().findViewById<RecyclerView>(R.id.rv_goods).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = mShopGoodsAdapter
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableRefresh(true)

        // Pull-to-refresh starts over from an empty list.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                mGoodsList.clear()
                mPresenter.refreshData(type, status.toString())
            }
        })
        // Load-more keeps the current rows; shopGetOrderList appends the next page to them.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                mPresenter.moreData(type, status.toString())
            }

        })

        // The listeners above read mPresenter only when they fire, so creating it here still comes
        // before any of them can run; mRootView routes the presenter's callbacks back to this
        // fragment.
        mPresenter = ShopOrderFragmentPresenter(this)
        mPresenter.mRootView = this
        mPresenter.refreshData(type, status.toString())

        // data is read once per click and used by the logistics and confirm-receipt branches;
        // cancel and pay look the item up again by position.
        mShopGoodsAdapter.setOnItemChildClickListener { adapter, view, position ->
            val data: ShopGetOrderDetailsRes? = mShopGoodsAdapter.getItem(position)

            when (view.id) {
                R.id.order_cancel_button -> {
                    // Cancel and pay do not act at once: they fetch fresh order details tagged
                    // with a way string, and shopGetOrderDetails decides from that fresh status.
                    view.singleClick {
                        mPresenter.shopGetOrderDetails(mShopGoodsAdapter.getItem(position)!!.orderNum, "cancel", position)

                    }
                }
                R.id.order_pay_button -> {
                    view.singleClick {
                        mPresenter.shopGetOrderDetails(mShopGoodsAdapter.getItem(position)!!.orderNum, "pay", position)
                    }
                }
                // Asks for confirmation first; on success the presenter calls shopDeleteOrder,
                // which removes the row from the adapter.
                R.id.order_delete_button ->
                    view.singleClick {
                        val data: ShopGetOrderDetailsRes? = mShopGoodsAdapter.getItem(position)
                        HealthBaseDialog.newInstance(
                            title = null,
                            hintContent = "删除本订单后，将不再展示",
                            isCancel = true
                        ) {
                            mPresenter.shopDeleteOrder(data!!, position)
                        }.showDialog(this.fragmentManager!!, "deleteOrder")
                    }
                R.id.tv_viewLogistics -> {
                    view.singleClick {
                        startActivity(Intent(activity, ShopViewLogisticsActivity::class.java).apply {
                            putExtra("waybillName", data?.waybillName)
                            putExtra("waybillNum", data?.waybillNum)
                            putExtra("receivingPhone", data?.receivingPhone)
                        })
                    }

                }
                // After confirmation the presenter calls shopSureReceive, which sets the row's
                // status to 4.
                R.id.tv_confirmReceipt -> view.singleClick {
                    HealthBaseDialog.newInstance(
                        title = null,
                        hintContent = "是否确认收货",
                        isCancel = true
                    ) {
                        mPresenter.shopSureReceive(data!!, position)

                    }.show(activity!!.supportFragmentManager, "credits")
                }
            }
        }

        // The event carries an adapter position; that row's status is set to 6 and only that row
        // is redrawn, with no reload.
        LiveDataBus.get().with(LiveDataBus.KEY_ORDER_AUTO_CANCEL_UPDATE, Int::class.java).observe(this, object : Observer<Int> {
            override fun onChanged(position: Int) {
                mShopGoodsAdapter.getItem(position)?.orderStatus = 6
                mShopGoodsAdapter.notifyItemChanged(position)
            }

        })
    }

    /**
     * Acts only when the freshly fetched orderStatus is still 1; any other status shows a toast
     * and reloads the list. A way other than "pay" or "cancel" does nothing.
     */
    override fun shopGetOrderDetails(res: ShopGetOrderDetailsRes, way: String, position: Int) {
        when (way) {
            "pay" ->
                if (res.orderStatus == 1) {
                    // This inner res shadows the parameter, so the payment order is built from the
                    // adapter's row and not from the fetched details.
                    var res = mShopGoodsAdapter.getItem(position)!!
                    var ids = mutableListOf<String>()
                    for (items in res.items) {
                        ids.add(items.orderNum)
                    }
                    // For an order with 3 items, the count is 3 and ids holds those 3 items'
                    // orderNum values; a null payUid is passed as "".
                    val order = ShopCreateOrderRes(
                        res.createUid, null, res.totalAmount, res.items
                            .size, res.payChannel, res.payUid ?: "", ids, res.createTime
                    )
                    startActivity(Intent(activity, ShopOrderPayActivity::class.java).apply {
                        putExtra("order", order)
                    })
                } else {

                    ToastUtils.show("订单已被支付")
                    mGoodsList.clear()
                    mPresenter.refreshData(type, status.toString())

                }
            "cancel" ->
                if (res.orderStatus == 1) {
                    HealthBaseDialog.newInstance(
                        title = null,
                        hintContent = "是否取消订单",
                        isCancel = true
                    ) {
                        // Confirming cancellation sends the adapter's row to shopCancelOrder; on
                        // success the shopCancelOrder callback sets the row's status to 5.
                        var res = mShopGoodsAdapter.getItem(position)!!
                        mPresenter.shopCancelOrder(res, position)
                    }.showDialog(this.fragmentManager!!, "deleteOrder")

                } else {
                    ToastUtils.show("订单已被支付")
                    mGoodsList.clear()
                    mPresenter.refreshData(type, status.toString())
                }
        }
    }

    /**
     * Switches the order type and reloads from scratch; it reads mGoodsList and mPresenter, so it
     * must only be called after initView has run.
     */
    fun refresh(type: String) {
        this.type = type
        mGoodsList.clear()
        mPresenter.refreshData(type, status.toString())
    }

    /**
     * Updates the row in place instead of reloading, so the list keeps its scroll position.
     */
    override fun shopCancelOrder(position: Int) {
        mShopGoodsAdapter.getItem(position)?.orderStatus = 5
        mShopGoodsAdapter.notifyItemChanged(position)

    }

    override fun shopSureReceive(position: Int) {
        mShopGoodsAdapter.getItem(position)?.orderStatus = 4
        mShopGoodsAdapter.notifyItemChanged(position)
    }

    override fun shopDeleteOrder(position: Int) {
        mShopGoodsAdapter.remove(position)
    }

    /**
     * A null list throws through the !! operator. The delayed block ends both the refresh and the
     * load-more animations, because this one callback serves both paths.
     */
    override fun shopGetOrderList(it: List<ShopGetOrderDetailsRes>?) {
        mGoodsList.addAll(it!!)
        mShopGoodsAdapter.notifyDataSetChanged()
        // The 2000 ms delay keeps the refresh or load-more indicator visible for that long after
        // the data arrives.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).postDelayed(Runnable {
            // the view may already be gone when this runs
            view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishRefresh()
            view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishLoadMore()
        }, 2000)
    }

    /**
     * 0 shows the empty-state layout and hides the list; any other value, null included, shows the
     * list and hides the empty state.
     */
    override fun setVisibility(visibility: Int?) {
        when (visibility) {
            0 -> {
                requireView().findViewById<LinearLayout>(R.id.layout_empty).apply {
                    this.visibility = View.VISIBLE
                }
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).apply {
                    this.visibility = View.GONE
                }
            }
            else -> {
                requireView().findViewById<LinearLayout>(R.id.layout_empty).apply {
                    this.visibility = View.GONE
                }
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).apply {
                    this.visibility = View.VISIBLE
                }
            }
        }
    }


}

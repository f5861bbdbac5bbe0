/*
 * Shows one page-by-page list of expert orders for the status code passed to newInstance, and lets
 * the user pay, reorder, view or rate each order. initView reads the status, binds the adapter to
 * mGoodsList and asks the presenter for page one. The presenter answers through
 * getExpertOrderList, which appends to the shared list and redraws it. Pull-to-refresh, bus events
 * and the payment and rating callbacks all clear the list, reset mPageIndex to 1 and request
 * again, while load-more asks for the next page.
 */
package com.renbevan.tcjk.ui.expert.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.renbevan.mvplibrary.ui.fragment.BaseMvpFragment
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.data.healthy.response.ExpertOrderDetailRes
import com.renbevan.provider.data.healthy.response.ExpertOrderListRes
import com.renbevan.provider.data.healthy.response.ExpertOrderRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.HealthBaseDialog
import com.renbevan.tcjk.ui.expert.activity.ExpertDetailActivity
import com.renbevan.tcjk.ui.expert.activity.ExpertOrderDetailActivity
import com.renbevan.tcjk.ui.expert.activity.PicTxtToPayActivity
import com.renbevan.tcjk.ui.expert.adapter.ExpertOrdersAdapter
import com.renbevan.tcjk.ui.expert.presenter.ExpertOrderFragmentPresenter
import com.renbevan.tcjk.ui.expert.presenter.IExpertOrderView
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.widget.StarBar
import com.renbevan.toast.ToastUtils
import java.io.Serializable

/**
 * 描       述: 在线医生 订单fragment
 */
@InitPresenter(values = [ExpertOrderFragmentPresenter::class])
class ExpertOrdersFragment : BaseMvpFragment<ExpertOrderFragmentPresenter>(), IExpertOrderView {

    companion object {

        private const val KEY_STATUS_CODE = "order_status"

        @JvmStatic
        fun newInstance(status: Int): ExpertOrdersFragment {
            // The status goes into the arguments bundle and is read back under the same key in
            // initView, not in the constructor.
            return ExpertOrdersFragment().apply {
                arguments = Bundle().apply {
                    this.putInt(KEY_STATUS_CODE, status)
                }
            }
        }
    }

    /**
     * Stays null until initView reads the arguments, and is sent to the presenter as a string on
     * every request.
     */
    private var status: Int? = null

    lateinit var mGoodsList: MutableList<ExpertOrderDetailRes>

    /**
     * Lazy so that it is built only after initView assigns mGoodsList; the adapter holds that same
     * list instance, so the clear and addAll calls elsewhere change what it shows.
     */
    val mShopGoodsAdapter: ExpertOrdersAdapter by lazy { ExpertOrdersAdapter(mGoodsList) }

    /**
     * Rating that is sent when the user confirms. Each dialog sets it to 5, as its star bar
     * starts, and the listener changes it.
     */
    var mEvaluation = 4f
    /**
     * Cleared when a page comes back with fewer than mPageSize rows, and set again by
     * pull-to-refresh.
     */
    private var mIsCanLoadMore: Boolean = true
    var mPageSize = 10
    /**
     * One-based page number; 1 means the result replaces the list, while higher values append.
     */
    var mPageIndex = 1


    /**
     * Receives the order's latest state after the pay button asked the presenter to check it; only
     * the "pay" way is handled and any other way is ignored.
     */
    override fun checkExpertOrderStatus(data: ExpertOrderDetailRes, way: String) {
        when (way) {
            "pay" -> {
                //去支付
                if (101 == data.status) {
                    // Status 101 is the only value that opens the payment screen, using the fields
                    // copied from the refreshed order.
                    startActivity(
                        Intent(
                            this.activity,
                            PicTxtToPayActivity::class.java
                        ).apply {
                            this.putExtra(
                                "orderInfo", ExpertOrderRes(
                                    data.createTime,
                                    department = data.department,
                                    doctorName = data.name,
                                    type = data.type,
                                    money = data.totalAmount,
                                    orderNum = data.orderNum
                                ) as Serializable
                            )
                        }
                    )
                } else {
                    //重新获取数据
                    if (data.status !in 200..399) {
                        // Any status outside 200..399 is reported as cancelled and any status
                        // inside it as paid; both cases reload from page one so the row shows its
                        // new state.
                        ToastUtils.show("订单已被取消")
                        mGoodsList.clear()
                        mPageIndex = 1
                        mPresenter.getExpertOrderList(
                            mPageIndex,
                            mPageSize,
                            status.toString()
                        )
                    } else {
                        ToastUtils.show("订单已被支付")
                        mGoodsList.clear()
                        mPageIndex = 1
                        mPresenter.getExpertOrderList(
                            mPageIndex,
                            mPageSize,
                            status.toString()
                        )
                    }
                }
            }
            else -> {

            }
        }
    }

    /**
     * Reloads from the first page, dropping the rows already loaded.
     */
    override fun expertOrderEvalution() {
        //重新刷新数据
        mGoodsList.clear()
        mPageIndex = 1
        mPresenter.getExpertOrderList(
            mPageIndex,
            mPageSize,
            status.toString()
        )
    }

    /**
     * Each of the three bus observers below does the same full reload from page one. They are tied
     * to this fragment's lifecycle, so they stop when it is destroyed.
     */
    override fun initView() {
        //支付成功通知
        LiveDataBus.get().with(
            LiveDataBus.KEY_PAY_SUCCESS_UPDATE,
            Boolean::class.java
        )
            .observe(
                this,
                Observer {
                    //获取最新列表信息
                    mGoodsList.clear()
                    mPageIndex = 1
                    mPresenter.getExpertOrderList(
                        mPageIndex,
                        mPageSize,
                        status.toString()
                    )
                }
            )
        LiveDataBus
            .get()
            .with(
                LiveDataBus.KEY_ORDER_STATUS_NOTIFI,
                Boolean::class.java
            )
            .observe(
                this,
                Observer {
                    //刷新页面
                    mGoodsList.clear()
                    mPageIndex = 1
                    mPresenter.getExpertOrderList(
                        mPageIndex,
                        mPageSize,
                        status.toString()
                    )
                }
            )

        LiveDataBus
            .get()
            .with(
                LiveDataBus.KEY_ACTIVITY_UPDATE,
                Boolean::class.java
            )
            .observe(
                this,
                Observer {
                    //刷新页面
                    mGoodsList.clear()
                    mPageIndex = 1
                    mPresenter.getExpertOrderList(
                        mPageIndex,
                        mPageSize,
                        status.toString()
                    )
                }
            )

        arguments?.let {
            status = it.getInt(KEY_STATUS_CODE)
        }

        // Must be set before mShopGoodsAdapter is first read on the next lines, because the lazy
        // adapter reads this lateinit list when it is built.
        mGoodsList = ArrayList()

        val recycler_view = requireView().findViewById<RecyclerView>(R.id.rv_goods)
        recycler_view.layoutManager = LinearLayoutManager(activity)
        recycler_view.adapter = mShopGoodsAdapter
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableRefresh(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener {
            // Resetting the flag lets load-more work again after an earlier short page had turned
            // it off.
            mIsCanLoadMore = true
            mPageIndex = 1
            mGoodsList.clear()
            mPresenter.getExpertOrderList(
                mPageIndex,
                mPageSize,
                status.toString()
            )
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnLoadMoreListener {
            if (mIsCanLoadMore) {
                // Moves to the next page; the result is appended in getExpertOrderList. For
                // example, after pages 1 and 2 of 10 rows each, this asks for page 3.
                mPageIndex++
                mPresenter.getExpertOrderList(
                    mPageIndex,
                    mPageSize,
                    status.toString()
                )
            } else {
                // A short page seen earlier means there is nothing more to fetch, so the footer
                // shows its no-more-data state without a request.
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMoreWithNoMoreData()
            }
        }
        // First load, for page 1 with mPageSize rows.
        mPresenter.getExpertOrderList(
            mPageIndex,
            mPageSize,
            status.toString()
        )

        //item点击
        mShopGoodsAdapter.setOnItemChildClickListener { _, view, i ->
            val entify = mShopGoodsAdapter.getItem(i)
            when (view.id) {
                // Opens the expert's page for a new purchase; a missing id is sent as an empty
                // string.
                R.id.tv_expertBuyAgain -> {
                    //跳转购买
                    var intent = Intent(activity, ExpertDetailActivity::class.java)
                    intent.putExtra("medicalCommodityId", entify?.medicalCommodityId ?: "")
                    intent.putExtra("medicalId", entify?.doctorId ?: "")
                    activity?.startActivity(intent)
                }
                R.id.tv_viewDetail -> {
                    activity!!.startActivity(
                        Intent(
                            activity,
                            ExpertOrderDetailActivity::class.java
                        ).apply {
                            this.putExtra(
                                "orderNum",
                                entify?.orderNum
                            )
                        }
                    )
                }
                // Does not open payment directly: the presenter checks the order first, and its
                // answer comes back to checkExpertOrderStatus with way "pay".
                R.id.rl_expertOrderPay -> {
                    //去支付
                    mPresenter.checkExpertOrderStatus(entify?.orderNum ?: "", "pay")
                }
                R.id.rl_expertEvalution -> {
                    // An order with an evaluation above 0 has already been rated, so it opens the
                    // expert's page instead of the rating dialog.
                    if (entify?.evaluation!! > 0) {
                        var intent = Intent(activity, ExpertDetailActivity::class.java)
                        intent.putExtra("medicalCommodityId", entify?.medicalCommodityId ?: "")
                        intent.putExtra("medicalId", entify?.doctorId ?: "")
                        activity?.startActivity(intent)
                    } else  {
                        //初始化评分
                        val inflater =
                            activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                        val contentView: View =
                            inflater.inflate(R.layout.dialog_expert_evaluation, null)
                        //设置弹框评分
                        mEvaluation = 5f
                        // If the star bar throws NumberFormatException, the error is only printed
                        // and the dialog still opens, with mEvaluation left at 5.
                        try {
                            contentView.findViewById<StarBar>(R.id.starBar).setStarMark(5f)
                            contentView.findViewById<StarBar>(R.id.starBar)
                                .setOnStarChangeListener { fl -> mEvaluation = fl }
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                        }
                        val dialog = HealthBaseDialog.newInstance(
                            layout = contentView,
                            isCancel = true,
                            title = "",
                            comfirmText = "确认评价",
                            cancelText = "取消评价",
                            onClick = {
                                val entity = mGoodsList[i]
                                entity?.let {
                                    // Reads mGoodsList at the clicked position, which is the
                                    // adapter's own list, then writes the chosen rating onto that
                                    // item before it is sent to the presenter.
                                    it.evaluation = mEvaluation
                                    mPresenter.expertOrderEvalution(it)//通知服务器
                                }
                            }
                        )
                        dialog.show(activity!!.supportFragmentManager, "credits")
                    }
                }
                else -> {
                }
            }
        }

        //自动取消订单刷新数据
        LiveDataBus.get().with(
            LiveDataBus.KEY_ORDER_AUTO_CANCEL_UPDATE,
            Int::class.java
        )
            .observe(
                this,
                Observer {
                    // The event value is used as an adapter position, so only that row is redrawn
                    // and nothing is fetched again.
                    mShopGoodsAdapter.notifyItemChanged(it)
                }
            )

    }

    override fun getExpertOrderList(res: ExpertOrderListRes) {
        // The elvis is evaluated before the comparison, so a null list counts as 0. With mPageSize
        // 10, a page of 10 rows keeps load-more on, while 7 rows or a null list turn it off.
        mIsCanLoadMore = res.list?.size ?: 0 >= mPageSize
        // For page one, an empty result shows the empty layout in place of the list. The list is
        // also cleared here so page one always replaces the rows, even when the caller did not
        // clear it.
        if (mPageIndex == 1) {
            if (res.list.isNullOrEmpty())
            {
                requireView().findViewById<LinearLayout>(R.id.layout_empty).visibility = View.VISIBLE
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).visibility = View.GONE
            }else
            {
                requireView().findViewById<LinearLayout>(R.id.layout_empty).visibility = View.GONE
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).visibility = View.VISIBLE
            }
            mGoodsList.clear()
        }
        mGoodsList.addAll(res.list)
        mShopGoodsAdapter?.notifyDataSetChanged()
        // Both indicators are closed, each after a 2000 ms delay, because this callback does not
        // know whether a refresh or a load-more started the request.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishLoadMore(2000)
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishRefresh(2000)
    }

    /**
     * Layout inflated by the base fragment; it must contain rv_goods, smartRefreshLayout and
     * layout_empty, which this class looks up.
     */
    override fun setContentLayout(): Int {
        return R.layout.expert_order_frag_layout
    }
}

/*
 * Shows a paged list of prescription orders for one status and acts on single rows. Requests go to
 * the presenter, and its callbacks (getYfOrderList, getYfOrderDetail, yfConfirmOrder,
 * yfDeleteOrder) write into mGoodsList, which the adapter reads. Pull-to-refresh, refresh(type)
 * and three LiveDataBus events reset mPageIndex to 1 and reload, while load-more increments it.
 * The status must come from newInstance's arguments, and initView must run before anything touches
 * mGoodsList or the adapter.
 */
package com.renbevan.tcjk.ui.prescription.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.renbevan.mvplibrary.ui.fragment.BaseMvpFragment
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.data.healthy.request.PrescriptionItem
import com.renbevan.provider.data.healthy.request.YfCancelOrderReq
import com.renbevan.provider.data.healthy.request.YfCreateOrderReq
import com.renbevan.provider.data.healthy.response.PrescriptionProductRes
import com.renbevan.provider.data.healthy.response.YfCreatOrderRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.HealthBaseDialog
import com.renbevan.tcjk.ui.prescription.activity.PrescriptionLogisticsActivity
import com.renbevan.tcjk.ui.prescription.activity.PrescriptionOrderDetailActivity
import com.renbevan.tcjk.ui.prescription.activity.PrescriptionPayActivity
import com.renbevan.tcjk.ui.prescription.activity.PrescriptionProductDetailActivity
import com.renbevan.tcjk.ui.prescription.adapter.PrescriptionOrdersAdapter
import com.renbevan.tcjk.ui.prescription.presenter.IPrescriptionOrderFragmentView
import com.renbevan.tcjk.ui.prescription.presenter.PrescriptionOrderFragmentPresenter
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.LiveDataBus.Companion.KEY_ACTIVITY_UPDATE
import com.renbevan.tcjk.util.LiveDataBus.Companion.KEY_ORDER_AUTO_CANCEL_UPDATE
import com.renbevan.tcjk.util.LiveDataBus.Companion.KEY_ORDER_STATUS_NOTIFI
import com.renbevan.tcjk.util.LiveDataBus.Companion.KEY_PAY_SUCCESS_UPDATE
import com.renbevan.toast.ToastUtils

@InitPresenter(PrescriptionOrderFragmentPresenter::class)
class PrescriptionOrdersFragment : BaseMvpFragment<PrescriptionOrderFragmentPresenter>(), IPrescriptionOrderFragmentView {
    /**
     * Sent to the presenter as mStatus.toString(), which is the string "null" when the fragment
     * was created without arguments.
     */
    private var mStatus: Int? = null

    /**
     * Recomputed on every list result and set back to true by pull-to-refresh, so load-more only
     * requests another page after a full page arrived.
     */
    private var mIsCanLoadMore = true
    private var mPageSize = 20
    /**
     * The page index starts at 1, and while it is 1 the next result replaces the list instead of
     * being appended to it.
     */
    private var mPageIndex = 1
    /**
     * Changed only by refresh(). A null value is sent as an empty string.
     */
    private var mType :String?= "1"

    /**
     * Assigned in initView. The lazy adapter captures this exact list, so getYfOrderList must
     * mutate it in place rather than replace it.
     */
    lateinit var mGoodsList: MutableList<YfCreateOrderReq>
    /**
     * The item callback asks the presenter for product detail by channelCommodityNo, using an
     * empty string when it is null. The answer arrives in getPrescriptionDetail.
     */
    private val mShopGoodsAdapter: PrescriptionOrdersAdapter by lazy {
        PrescriptionOrdersAdapter(mGoodsList) { it: PrescriptionItem ->
            mPresenter.getPrescriptionDetail(it.channelCommodityNo ?: "")
        }
    }

    companion object {
        private const val KEY_STATUS_CODE = "order_status"

        /**
         * Stores the status in the arguments Bundle, so it is read back in initView even after the
         * fragment is recreated.
         */
        @JvmStatic
        fun newInstance(status: Int): PrescriptionOrdersFragment {
            val fragment= PrescriptionOrdersFragment()
            val bundle = Bundle()
            bundle.putInt(KEY_STATUS_CODE, status)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initView() {
        // These three observers follow this fragment's lifecycle and each reloads page 1. The
        // result then recomputes mIsCanLoadMore.
        LiveDataBus.get().with(KEY_ACTIVITY_UPDATE,Boolean::class.java)
                .observe(this,{
                    mPageIndex = 1
                    mPresenter.getYfOrderList(mPageSize,mPageIndex,mType?:"",mStatus.toString())
                })

        LiveDataBus.get().with(KEY_PAY_SUCCESS_UPDATE,Boolean::class.java)
                .observe(this,{
                    mPageIndex = 1
                    mPresenter.getYfOrderList(mPageSize,mPageIndex,mType?:"",mStatus.toString())
                })

        LiveDataBus.get().with(KEY_ORDER_STATUS_NOTIFI,Boolean::class.java)
                .observe(this, {
                    mPageIndex = 1
                    mPresenter.getYfOrderList(mPageSize,mPageIndex,mType?:"",mStatus.toString())
                })

        var bundle = arguments
        if (bundle != null) {
            // If the Bundle exists but lacks the key, getInt yields 0.
            mStatus = bundle.getInt(KEY_STATUS_CODE)
        }

        mGoodsList = ArrayList()
        requireView().findViewById<RecyclerView>(R.id.rv_goods).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rv_goods).adapter = mShopGoodsAdapter
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableRefresh(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener {
            mIsCanLoadMore = true
            mPageIndex = 1
            mPresenter.getYfOrderList(mPageSize, mPageIndex,mType?:"",mStatus.toString())
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnLoadMoreListener {
            // Example: page 1 returns 20 rows, so more can load. Page 2 returns 7 rows, so the
            // flag turns false and the next pull shows the no-more-data footer.
            if (mIsCanLoadMore){
                mPageIndex+=1
                mPresenter.getYfOrderList(mPageSize, mPageIndex,mType?:"",mStatus.toString())
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMoreWithNoMoreData()
            }
        }
        //执行请求
        mPresenter.getYfOrderList(mPageSize, mPageIndex,mType?:"",mStatus.toString())

        mShopGoodsAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.order_pay_button ->{
                    // The order's current status is fetched before paying. The answer comes back
                    // in getYfOrderDetail with way "pay" and the row position.
                    mPresenter.getYfOrderDetail(mShopGoodsAdapter.getItem(position)?.orderNum.orEmpty(),"pay",position)
                }
                R.id.tv_viewDetail,R.id.tv_viewDetail2,R.id.tv_viewDetail3 -> {
                    PrescriptionOrderDetailActivity.navigation(activity!!,mShopGoodsAdapter.getItem(position)?.orderNum.orEmpty())
                }
                R.id.tv_viewLogistics -> {
                    val intent = Intent(activity, PrescriptionLogisticsActivity::class.java)
                    // The "orderNum" extra carries waybillNum, not the row's orderNum.
                    intent.putExtra("waybillName",mShopGoodsAdapter.getItem(position)?.waybillName)
                    intent.putExtra("orderNum",mShopGoodsAdapter.getItem(position)?.waybillNum)
                    intent.putExtra("companyName",mShopGoodsAdapter.getItem(position)?.logisticsType)
                    intent.putExtra("receivingPhone",mShopGoodsAdapter.getItem(position)?.phone)
                    startActivity(intent)
                }
                R.id.order_delete_button -> {
                    val data = mShopGoodsAdapter.getItem(position)
                    // The confirm lambda uses the row captured at click time and passes the
                    // position, so yfDeleteOrder can remove that index.
                    val dialog = HealthBaseDialog.newInstance(null, "删除本订单后，将不再展示", true) {
                        mPresenter.yfDeleteOrder(YfCancelOrderReq(
                                orderNum = data?.orderNum.orEmpty()),
                                position)
                    }
                    dialog.showDialog(fragmentManager!!, "deleteOrder")
                }
                R.id.tv_check_logistics -> {
                    val data = mShopGoodsAdapter.getItem(position)
                    val dialog = HealthBaseDialog.newInstance(
                            "收货确认", "是否确认收货", true) {
                        // On success yfConfirmOrder updates the row at this position locally.
                        mPresenter.yfConfirmOrder(YfCancelOrderReq(
                                orderNum = data?.orderNum.orEmpty()),
                                position)
                    }
                    dialog.show(activity!!.supportFragmentManager, "credits")
                }
            }

        }

        // The event value is an adapter position. That row's status is set to 6 and redrawn
        // without refetching.
        LiveDataBus.get().with(KEY_ORDER_AUTO_CANCEL_UPDATE,Int::class.java).observe(this) {
            mShopGoodsAdapter.getItem(it)?.status = 6
            mShopGoodsAdapter.notifyItemChanged(it)
        }
    }

    override fun getYfOrderDetail(res: YfCreateOrderReq, way: String, position: Int) {
        // Only "pay" is handled, and any other way value does nothing.
        when(way){
            "pay" ->{
                // A status other than 1 shows a toast and reloads page 1. Otherwise the pay screen
                // is opened with data built from the adapter row at position, not from res.
                if (res.status != 1){
                    ToastUtils.show("订单已被支付")
                    mPageIndex = 1
                    mPresenter.getYfOrderList(mPageSize, mPageIndex,mType?:"",mStatus.toString())
                }else{
                    val req = mShopGoodsAdapter.getItem(position) !!
                    val createOrderRes = YfCreatOrderRes()
                    createOrderRes.createTime = req.createTime
                    createOrderRes.money = req.needPayAmount
                    // The number passed on is the count of items in the order, null when items is
                    // null.
                    createOrderRes.number = req.items?.size
                    createOrderRes.orderNum = req.orderNum
                    PrescriptionPayActivity.navigation(activity!!,createOrderRes,PrescriptionPayActivity.KEY_OPEN_WAY_FROM_ORDER_DETAIL)
                }
            }
        }
    }

    override fun getPrescriptionDetail(res: PrescriptionProductRes) =
            PrescriptionProductDetailActivity.navigation(requireContext(),res.code.orEmpty())


    /**
     * Switches the type filter from outside and reloads page 1. mIsCanLoadMore stays as it was
     * until the result arrives.
     */
    fun refresh(type : String?){
        mType = type
        mPageIndex = 1
        mPresenter.getYfOrderList(mPageSize,mPageIndex,mType?:"",mStatus.toString())
    }

    /**
     * The row is patched to status 4 in place instead of reloading, and res is not read.
     */
    override fun yfConfirmOrder(res: Boolean, position: Int) {
        mShopGoodsAdapter.getItem(position)?.status = 4
        mShopGoodsAdapter.notifyItemChanged(position)
    }

    override fun yfDeleteOrder(res: Boolean, position: Int) {
        // Removes the row at position regardless of res.
        mShopGoodsAdapter.remove(position)
        mShopGoodsAdapter.notifyItemChanged(position)
    }

    override fun getYfOrderList(res: ArrayList<YfCreateOrderReq>?) {
        // Example: with mPageSize 20, a null result or 19 rows gives false, and exactly 20 rows
        // gives true.
        mIsCanLoadMore = (res?.size ?: 0) >= mPageSize
        // Only the first page clears the list and switches between the empty layout and the list.
        // Later pages just append and leave visibility unchanged.
        if (mPageIndex == 1) {
            mGoodsList.clear()
            setVisibility(if (res.isNullOrEmpty()) 0 else 1)
        }
        mGoodsList.addAll(res ?: arrayListOf())
        mShopGoodsAdapter.notifyDataSetChanged()

        //延时结束刷新和加载
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).postDelayed({
            view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishRefresh()
            view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishLoadMore()
        }, 2000)
    }

    override fun setVisibility(visibility: Int?) {
        // A value of 0 shows the empty layout and hides the list, and any other value, null
        // included, does the reverse.
        if (visibility == 0) {
            requireView().findViewById<LinearLayout>(R.id.layout_empty).visibility = View.VISIBLE
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.layout_empty).visibility = View.GONE
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).visibility = View.VISIBLE
        }
    }

    override fun setContentLayout(): Int = R.layout.prescription_order_frag_layout
}

/*
 * Shows a paged list of door-care orders for one status code and reloads it from the first page
 * whenever pull-to-refresh, a bus event, a payment check or a submitted rating says the data
 * changed. Row buttons send requests to the presenter, and the matching view overrides handle the
 * results. mGoodsList is the same list object the adapter holds, and mPageIndex and mIsCanLoadMore
 * track paging. Before paying or rating, the fragment asks the presenter to recheck the order's
 * status, and checkDoorCareOrderStatus then picks the next step.
 */
package com.renbevan.tcjk.ui.doorcare.fragment

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbevan.mvplibrary.ui.fragment.BaseMvpFragment
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.data.healthy.response.DoorCareCreateOrderRes
import com.renbevan.provider.data.healthy.response.DoorCareOrderListRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.HealthBaseDialog
import com.renbevan.tcjk.ui.doorcare.activity.DoorCareDetailActivity
import com.renbevan.tcjk.ui.doorcare.activity.DoorCarePayActivity
import com.renbevan.tcjk.ui.doorcare.adapter.DoorCareOrdersAdapter
import com.renbevan.tcjk.ui.doorcare.presenter.DoorCareOrderFragmentPresenter
import com.renbevan.tcjk.ui.doorcare.presenter.IDoorCareOrderView
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.widget.StarBar
import com.renbevan.toast.ToastUtils
import kotlinx.android.synthetic.main.expert_order_frag_layout.*

@InitPresenter(DoorCareOrderFragmentPresenter::class)
class DoorCareOrdersFragment : BaseMvpFragment<DoorCareOrderFragmentPresenter>(),
    IDoorCareOrderView {

    companion object {
        /**
         * Argument key that newInstance writes and initView reads back into status.
         */
        private const val KEY_STATUS_CODE = "order_status"

        @JvmStatic
        fun newInstance(status: Int) =
            DoorCareOrdersFragment().apply {
                arguments = Bundle().apply {
                    putInt(KEY_STATUS_CODE, status)
                }
            }
    }

    // Stays null if the fragment has no arguments, and then status.toString() sends the text
    // "null" as the status filter.
    private var status : Int? = null
    // Holds the star rating between the dialog's star-bar listener and the later evaluation
    // callback.
    private var mEvaluation = 5f
    // The adapter shares this list by reference, so it must be assigned before mShopGoodsAdapter
    // is first read.
    lateinit var mGoodsList : MutableList<DoorCareOrderListRes.Data>
    private var mIsCanLoadMore = true
    var mPageSize = 20
    var mPageIndex = 1
    // Lazy, so the adapter is built only after initView has assigned mGoodsList.
    private val mShopGoodsAdapter : DoorCareOrdersAdapter by lazy { DoorCareOrdersAdapter(mGoodsList) }

    // way is one of the strings passed from the click handler, "pay" or "evaluation".
    override fun checkDoorCareOrderStatus(res: DoorCareOrderListRes.Data, way:String) {
        when(way){
            "pay" ->{
                // A deleted order posts the status-notify event, and the observer in initView
                // reloads the first page.
                if(res.userDelete == 1){
                    LiveDataBus.get().with(LiveDataBus.KEY_ORDER_STATUS_NOTIFI).value = true
                    ToastUtils.show("订单已被删除")
                }else if(res.status ==101){

                    val intent = Intent(activity, DoorCarePayActivity::class.java)
                    // Null fields from the list item become empty strings for the payment screen.
                    intent.putExtra("orderInfo", DoorCareCreateOrderRes(
                        orderNum = res.orderNum ?: "",
                        doctorName = res.doctorName ?: "",
                        department = res.department ?: "",
                        createTime = res.createTime ?:"",
                        money = res.totalAmount
                    ))
                    startActivity(intent)
                }else{
                    // Any status from 200 to 399 inclusive counts as paid (250 shows the paid
                    // toast), and every other status counts as cancelled. Both branches reload
                    // from page 1.
                    if(200 <= res.status && 399 >= res.status){
                        ToastUtils.show("订单已被支付")
                        mGoodsList.clear()
                        mPageIndex = 1
                        mPresenter.doorCareGetOrders(mPageIndex,mPageSize,status.toString())
                    }else{
                        ToastUtils.show("订单已被取消")
                        mGoodsList.clear()
                        mPageIndex = 1
                        mPresenter.doorCareGetOrders(mPageIndex,mPageSize,status.toString())
                    }
                }
            }
            "evaluation" ->{
                if(res.userDelete == 1){
                    LiveDataBus.get().with(LiveDataBus.KEY_ORDER_STATUS_NOTIFI).value = true
                    ToastUtils.show("订单已被删除")
                }else{
                    // Sends the rating chosen on this order's star bar, or 5 if it was not touched.
                    res.evaluation = mEvaluation
                    // The doorCareEvalution override then reloads the list.
                    mPresenter.doorCareEvalution(res)
                }
            }
        }

    }

    // Called after a rating is submitted, so the list is reloaded to show the new rating.
    override fun doorCareEvalution() {
        mGoodsList.clear()
        mPageIndex = 1
        mPresenter.doorCareGetOrders(mPageIndex,mPageSize,status.toString())
    }

    override fun doorCareGetDoctorPhone(res: String) {
        // The dialer opens only inside the block passed to requestPermission, and ACTION_DIAL
        // fills in the number without placing the call.
        requestPermission(arrayOf(Manifest.permission.CALL_PHONE)) {
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + res))
            startActivity(intent)
        }
    }

    override fun initView() {
        // The fragment is the lifecycle owner of these observers, so a payment-success event
        // reloads the first page.
        LiveDataBus.get().with(LiveDataBus.KEY_PAY_SUCCESS_UPDATE, Boolean::class.java).observe(this,{
            mGoodsList.clear()
            mPageIndex = 1
            mPresenter.doorCareGetOrders(mPageIndex,mPageSize,status.toString())
        })

        LiveDataBus.get().with(LiveDataBus.KEY_ORDER_STATUS_NOTIFI, Boolean::class.java).observe(this,{
            mGoodsList.clear()
            mPageIndex = 1
            mPresenter.doorCareGetOrders(mPageIndex,mPageSize,status.toString())
        })

        arguments?.let {
            status = it.getInt(KEY_STATUS_CODE)
        }
        mGoodsList = ArrayList()
        rv_goods.layoutManager = LinearLayoutManager(activity)
        rv_goods.adapter = mShopGoodsAdapter
        smartRefreshLayout.setEnableRefresh(true)
        // A refresh clears the end-of-data flag, because the first page is fetched again.
        smartRefreshLayout.setOnRefreshListener {
            mIsCanLoadMore = true
            mPageIndex = 1
            mGoodsList.clear()
            mPresenter.doorCareGetOrders(mPageIndex,mPageSize,status.toString())
        }
        smartRefreshLayout.setOnLoadMoreListener {
            // The next page is requested only if the last response was a full page; otherwise the
            // footer shows that no more data exists.
            if(mIsCanLoadMore){
                mPageIndex += 1
                mPresenter.doorCareGetOrders(mPageIndex,mPageSize,status.toString())
            }else{
                smartRefreshLayout.finishLoadMoreWithNoMoreData()
            }
        }
        mPresenter.doorCareGetOrders(mPageIndex,mPageSize,status.toString())
        // Handles clicks on child views inside a row; i is the adapter position.
        mShopGoodsAdapter.setOnItemChildClickListener { _, view, i ->
            val data = mShopGoodsAdapter.getItem(i)
            when(view.id) {
                //Contract Expert
                R.id.tv_callPhone -> {
                    mPresenter.doorCareGetDoctorPhone(data?.doctorId)
                }
                //Expert mall, buy again
                R.id.tv_expertBuyAgain -> {
                    val intent = Intent(activity, DoorCareDetailActivity::class.java)
                    intent.putExtra("medicalCommodityId",data?.medicalCommodityId ?: "")
                    intent.putExtra("medicalId",data?.doctorId ?: "")
                    activity?.startActivity(intent)
                }
                //去支付
                R.id.tv_expertOrderPay ->{
                    mPresenter.checkDoorCareOrderStatus(data?.orderNum ?: "","pay")
                }
                //评价
                R.id.tv_expertEvalution ->{
                    // A rating above 0 means the order was already rated, so this opens the detail
                    // screen. The !! throws if the item at i is null.
                    if(data?.evaluation!! > 0){
                        val intent = Intent(activity,DoorCareDetailActivity::class.java)
                        intent.putExtra("medicalCommodityId",data?.medicalCommodityId ?: "")
                        intent.putExtra("medicalId",data?.doctorId ?: "")
                        activity?.startActivity(intent)
                    }else{
                        val inflater = activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                        val view = inflater.inflate(R.layout.dialog_expert_evaluation, null)

                        // Reset for each dialog so one order's rating does not carry over to the
                        // next.
                        mEvaluation = 5f
                        try {
                            view.findViewById<StarBar>(R.id.starBar).setStarMark(5.0f)
                            view.findViewById<StarBar>(R.id.starBar).setOnStarChangeListener {
                                this.mEvaluation = it
                            }
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                        }

                        // On confirm, the status is checked again with "evaluation" before the
                        // rating is sent.
                        HealthBaseDialog.newInstance(view,true,"","确认评价","取消评价",onClick = {
                            mPresenter.checkDoorCareOrderStatus(data?.orderNum ?: "","evaluation")
                        }).show(activity!!.supportFragmentManager,"credits")
                    }
                }
            }
        }

        // The auto-cancel event carries an adapter position, and only that row is redrawn.
        LiveDataBus.get().with(LiveDataBus.KEY_ORDER_AUTO_CANCEL_UPDATE,Int::class.java).observe(this,{
            mShopGoodsAdapter.notifyItemChanged(it)
        })

    }

    override fun doorCareGetOrders(res: DoorCareOrderListRes) {
        // A full page allows another load; for example, 20 items with mPageSize 20 allows one, and
        // 7 items stops paging.
        mIsCanLoadMore = ((res.list?.size ?: 0) >= mPageSize)
        // On the first page, the empty layout is toggled and the list is cleared so the new
        // results replace the old rows.
        if(mPageIndex == 1){
            if(res.list.isNullOrEmpty()){
                layout_empty.visibility = View.VISIBLE
                smartRefreshLayout.visibility = View.GONE
            }else{
                layout_empty.visibility = View.GONE
                smartRefreshLayout.visibility = View.VISIBLE
            }
            mGoodsList.clear()
        }
        // Later pages are appended to the rows already loaded.
        mGoodsList.addAll(res.list.orEmpty())
        mShopGoodsAdapter.notifyDataSetChanged()
        // Both finish calls run after any request, so whichever of refresh or load-more is active
        // stops; 2000 is the delay in milliseconds.
        smartRefreshLayout?.finishLoadMore(2000)
        smartRefreshLayout?.finishRefresh(2000)

    }

    override fun setContentLayout(): Int {
        return R.layout.expert_order_frag_layout
    }

}

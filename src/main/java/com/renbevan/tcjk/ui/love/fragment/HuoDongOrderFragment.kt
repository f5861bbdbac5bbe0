/*
 * Shows a paged list of activity orders fetched through the presenter, with pull-to-refresh,
 * load-more and an empty-state layout. The fragment owns mOrderList and shares it with the
 * adapter. refreshData clears the list for page 1, and getActivityList appends each page that
 * comes back. The adapter's click callback picks an action by type: confirm receipt, view
 * logistics, pay or chat. The "type" argument decides which query argument carries the user id,
 * and only the SENDER view also opens the give-love record after a payment succeeds.
 */
package com.renbevan.tcjk.ui.love.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.basemodule.utils.TimeUtil
import com.renbevan.mvplibrary.ui.fragment.BaseMvpFragment
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.data.healthy.request.SureReceiveReq
import com.renbevan.provider.data.healthy.response.ActivityOrdersRes
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.constant.Constant
import com.renbevan.tcjk.ui.circle.activity.ChatMessageActivity
import com.renbevan.tcjk.ui.dialog.HealthBaseDialog
import com.renbevan.tcjk.ui.love.activity.GiveLoveRecordActivity
import com.renbevan.tcjk.ui.love.activity.HuoDongOrdersActivity
import com.renbevan.tcjk.ui.love.adapter.HuodongFragmentAdapter
import com.renbevan.tcjk.ui.love.presenter.AcitivityOrdersPresenter
import com.renbevan.tcjk.ui.love.presenter.IAcitityOrdesView
import com.renbevan.tcjk.ui.market.activity.LogisticsListActivity
import com.renbevan.tcjk.ui.market.activity.PayActivity
import com.renbevan.tcjk.ui.market.bean.PayBean
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.toast.ToastUtils

@InitPresenter(values = [AcitivityOrdersPresenter::class])
class HuoDongOrderFragment : BaseMvpFragment<AcitivityOrdersPresenter>(), IAcitityOrdesView {
    /**
     * Row index of the last adapter action; sureReceive scrolls back to it.
     */
    var mOearatePosition = 0
    /**
     * Set from the "type" argument in initView; null or any value other than
     * HuoDongOrdersActivity.SENDER takes the non-sender branches.
     */
    var mType: Int?= 0
    /**
     * Must be assigned in initView before the lazy adapter is first read, because the adapter
     * captures this list when it is created and reading it earlier throws.
     */
    lateinit var mOrderList : ArrayList<ActivityOrdersRes.Data>
    /**
     * Server-reported total, compared with the loaded count to decide whether load-more fetches
     * another page.
     */
    private var mTotalNum = 0
    var mPageSize = 10
    /**
     * One-based page number, reset to 1 on pull-to-refresh and on the activity-update bus event.
     */
    var mPageIndex = 1
    private val mHuodongFragmentAdapter: HuodongFragmentAdapter by lazy {
        // The callback receives (type, position): 1 confirms receipt, 2 opens logistics, 3 pays
        // and 4 opens chat.
        HuodongFragmentAdapter(mType!!,activity!!,mOrderList) { type, position ->
            mOearatePosition = position

            var mHealthApplication = BaseApplication.getContext() as HealthApplication
            mHealthApplication!!.getMUserInfoRes()
            when(type) {
                1 ->{
                    var mDialog = HealthBaseDialog.newInstance(null,"确认是否收到商品",true,"确认收货"){
                        mPresenter!!.sureReceive(SureReceiveReq(mOrderList!!.get(position!!).orderNum))
                        // The row is marked with status 4 as soon as the request is sent, without
                        // waiting for the result; sureReceive then redraws it.
                        mOrderList.get(position!!).orderStatus = 4
                    }
                    mDialog.show(activity!!.supportFragmentManager,"credits")
                }
                2 ->{ //查看物流
                    var mIntent = Intent(activity,LogisticsListActivity::class.java)
                    mIntent.putExtra("waybillId",mOrderList!!.get(position).waybillId)
                    mIntent.putExtra("waybillName",mOrderList!!.get(position).waybillName)
                    mIntent.putExtra("waybillNum",mOrderList!!.get(position).waybillNum)
                    mIntent.putExtra("receivingPhone",mOrderList!!.get(position).receivingPhone)
                    startActivity(mIntent)
                }
                3 -> {// 支付
                    var mData = mOrderList!!.get(position)
                    // Elapsed time since createTime is compared with Constant.PAY_TIMEOUT minutes
                    // in milliseconds; with a 30-minute limit, an order created 31 minutes ago
                    // gets the timeout toast instead of the pay screen.
                    var mPayTime  = TimeUtil.dateToTimestamp(mData!!.createTime)
                    var mTempTime = System.currentTimeMillis() - mPayTime
                    if (mTempTime >= (Constant.PAY_TIMEOUT*60*1000)) {
                        ToastUtils.show("订单已超时")
                    }else{
                        PayActivity.start(context!!, PayBean(mData.orderNum, mData.totalAmount.toLong(),mData.createTime),1)
                    }
                }
                4 -> {
                    // The chat target is payId for non-sender views and giveId for the sender
                    // view, with "ca" appended in both cases.
                    if (mType == null || mType != HuoDongOrdersActivity.SENDER) {
                        ChatMessageActivity.start(activity!!,mOrderList!!.get(position).payId+"ca",1,false)
                    } else {
                        ChatMessageActivity.start(activity!!,mOrderList!!.get(position).giveId+"ca",1,false)
                    }
                }
            }
        }
    }

    /**
     * Runs after the presenter finishes a confirm-receipt request and redraws the already-updated
     * row.
     */
    override fun sureReceive() {
        var mRecyclerView = getView()!!.findViewById<RecyclerView>(R.id.rv_Orders)
        mRecyclerView!!.smoothScrollToPosition(mOearatePosition)
        mHuodongFragmentAdapter!!.notifyDataSetChanged()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        mType = arguments?.getInt("type",0)

        mOrderList = ArrayList()
        getView()!!.findViewById<RecyclerView>(R.id.rv_Orders)!!.layoutManager = LinearLayoutManager(activity)
        getView()!!.findViewById<RecyclerView>(R.id.rv_Orders)!!.adapter = mHuodongFragmentAdapter
        // Loads the first page once the list and adapter are in place.
        refreshData(mPageIndex,mPageSize)
        getView()!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener {
            mPageIndex = 1
            refreshData(mPageIndex,mPageSize)
        }

        getView()!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnLoadMoreListener {
            // For example, with totalNum 25 and 10 rows loaded, page 2 is requested; once 25 rows
            // are loaded, the footer shows no more data.
            if (mOrderList!!.size < mTotalNum) {
                mPageIndex += 1
                refreshData(mPageIndex,mPageSize)
            } else {
                getView()!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMoreWithNoMoreData()
            }
        }
        if (mType != null && mType == HuoDongOrdersActivity.SENDER) {
            // The pay-success event is observed only in the sender view, and it opens the
            // give-love record with way "pay".
            LiveDataBus.get().with(LiveDataBus.KEY_PAY_SUCCESS_UPDATE, Boolean::class.java).observe(this@HuoDongOrderFragment) { mIntent ->
                var intent = Intent(getContext(), GiveLoveRecordActivity::class.java)
                intent.putExtra("way", "pay")
                startActivity(intent)
            }
        }

        LiveDataBus.get().with(LiveDataBus.KEY_ACTIVITY_UPDATE, Boolean::class.java).observe(this){
            mPageIndex = 1
            refreshData(mPageIndex,mPageSize)
        }
    }

    override fun getActivityList(res: ActivityOrdersRes) {
        // Any empty or null page, including a later one, hides the list and shows the empty layout
        // instead.
        if (res!!.list != null && !res!!.list.isEmpty()) {
            getView()!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)!!.visibility = View.VISIBLE
            getView()!!.findViewById<LinearLayout>(R.id.layout_empty)!!.visibility = View.GONE
            mOrderList!!.addAll(res.list!!)
            mTotalNum = res!!.totalNum
            mHuodongFragmentAdapter!!.notifyDataSetChanged()

            // Both finish calls run on every non-empty response, whichever gesture started it, and
            // close the header or footer after 2000 ms.
            getView()!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishLoadMore(2000)
            getView()!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishRefresh(2000)
        } else {
            getView()!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)!!.visibility = View.GONE
            getView()!!.findViewById<LinearLayout>(R.id.layout_empty)!!.visibility = View.VISIBLE
        }
    }
    fun refreshData(pageNum:Int,pageSize:Int){
        if (pageNum == 1) {
            // Clearing before the request makes page 1 replace the old rows instead of appending
            // to them.
            mOrderList!!.clear()
            mHuodongFragmentAdapter!!.notifyDataSetChanged()
        }
        var mHealthApplication = (activity?.applicationContext) as HealthApplication
        // The request is built from the mPageIndex and mPageSize fields, not the parameters. The
        // user id goes first for non-sender views, and last with an empty first argument for
        // SENDER.
        if (mType == null || mType != HuoDongOrdersActivity.SENDER) {
            mPresenter!!.getActivityList(mHealthApplication!!.getMUserInfoRes().userId,mPageIndex,mPageSize,"")
        } else {
            mPresenter!!.getActivityList("",mPageIndex,mPageSize,mHealthApplication!!.getMUserInfoRes().userId)
        }
    }
    override fun setContentLayout(): Int {
        return R.layout.fragment_huodong_order
    }
}

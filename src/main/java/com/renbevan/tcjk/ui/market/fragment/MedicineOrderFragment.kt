/*
 * Shows a paged list of medicine orders, lets the user cancel, pay, confirm receipt of or delete
 * one, and filters the shown rows by a label broadcast on LiveDataBus. Each page from the
 * presenter is appended unfiltered to mTotalOrderList, and only the entries matching the current
 * filter label go into mOrderList, which the adapter draws. A filter change rebuilds mOrderList
 * from mTotalOrderList, while a page-1 refresh clears both lists before asking again. Results of
 * row actions come back through the view callbacks, which read the row index saved at click time.
 * initView must run first because it creates the presenter and calls initData, which creates
 * mOrderList.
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
import com.renbevan.provider.data.healthy.response.FamilyMemberShipItem
import com.renbevan.provider.data.healthy.response.MedicineListRes
import com.renbevan.provider.data.healthy.response.OrderLisrRes
import com.renbevan.provider.data.healthy.response.SelectedItemRes
import com.renbevan.tcjk.HealthApplication
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.HealthBaseDialog
import com.renbevan.tcjk.ui.market.activity.MarketOrderPayActivity
import com.renbevan.tcjk.ui.market.activity.OrderListActivity
import com.renbevan.tcjk.ui.market.adapter.MedicineOrdersAdapter
import com.renbevan.tcjk.ui.market.presenter.IMarketOrdersView
import com.renbevan.tcjk.ui.market.presenter.MarketOrdersPresenter
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.toast.ToastUtils
import kotlinx.android.synthetic.main.fragment_medicine_order.*

class MedicineOrderFragment : BaseMvpFragment<MarketOrdersPresenter>(), IMarketOrdersView {
    // These view callbacks only forward to the inherited implementations; the fragment adds
    // nothing for order creation, payment refusal, item selection or family lists.
    override fun createOrder(res: CreateOrderRes) {
        super.createOrder(res)
    }

    override fun refusePay() {
        super.refusePay()
    }

    override fun selectEshopItem(res: SelectedItemRes) {
        super.selectEshopItem(res)
    }

    override fun selectEshopMedicineSell(res: OrderLisrRes) {
        super.selectEshopMedicineSell(res)
    }

    override fun updateFamilyItemList(list: ArrayList<FamilyMemberShipItem>) {
        super.updateFamilyItemList(list)
    }

    // Index into mOrderList as it was filtered at click time; cancelOrder and confirmReceived
    // scroll back to it.
    var mOearatePosition: Int = 0//当前操作对象的Position

    // The filtered list the adapter draws. It is assigned in initData, so nothing, including the
    // lazy adapter, may read it earlier.
    lateinit var mOrderList:ArrayList<MedicineListRes.Data>

    // Total reported by the server, compared with mOrderList.size on load-more. With 25 orders and
    // pages of 10, sizes 10 and 20 ask for pages 2 and 3, and size 25 ends paging.
    private var mTotalNum: Int = 0
    // Every order received since the last page-1 refresh, kept unfiltered so a filter change can
    // rebuild mOrderList without a request.
    var mTotalOrderList:MutableList<MedicineListRes.Data> = mutableListOf()
    var mPageSize: Int = 10
    // Page numbers start at 1; load-more increments it and every reset sets it back to 1.
    var mPageIndex: Int = 1

    // Last filter label received. It stays empty until the first broadcast, and getMedicineOrders
    // treats empty like the all-orders label.
    var mFilterMark:String = ""

    // action codes from the adapter: 1 cancel, 2 pay, 4 confirm received, 5 delete
    private val mMedicineOrdersAdapter: MedicineOrdersAdapter by lazy {
        // Built on first access, which happens in initView after initData has assigned mOrderList.
        // The lambda gets an action id and the row index.
        MedicineOrdersAdapter(activity!!, mOrderList) { id, position ->
            val   mUserInfoRes = (BaseApplication.context as HealthApplication).mUserInfoRes
            // Saved before any dialog opens, so the result callbacks refer to the row that was
            // tapped.
            mOearatePosition = position
            when(id){
                1->{
                    // The request is sent and the local status changed only when the user
                    // confirms; cancelOrder later redraws the row with that status.
                    val dialog = HealthBaseDialog.newInstance(null, "确认取消订单", true, onClick = {
                        mPresenter.cancelOrder(CancelOrderReq(mOrderList[position].orderNum,mOrderList[position].orderTypeCode,mOrderList[position].orderTypeEnum))
                        mOrderList[position].status = "6"
                    })
                    // Shown on the host's fragment manager, so the host must be an
                    // OrderListActivity or the cast throws.
                    dialog.show((activity as OrderListActivity).supportFragmentManager, "credits")
                }
                2->{
                    val intent = Intent(activity, MarketOrderPayActivity::class.java)
                    val bundle = Bundle()
                    // With several items the title is the first item's name, the joining
                    // character, the count and the unit, e.g. three items whose first is "A" give
                    // "A等3件"; otherwise it is the first item's name alone.
                    val name = if (mOrderList[position].items != null && mOrderList[position].items.size > 1){
                        mOrderList[position].items[0].salesName + "等" + mOrderList[position].items.size + "件"
                    }else{
                        mOrderList[position].items[0].salesName
                    }
                    val  nums= mutableListOf<CreateOrderRes.OrderNums>()
                     // A one-entry list of order identifiers, so the pay screen settles exactly
                     // this order.
                     nums.add(CreateOrderRes.OrderNums(mOrderList[position].orderNum,mOrderList[position].orderTypeCode,mOrderList[position].orderTypeEnum))

                    // Both amount arguments are the order total, and both user arguments are the
                    // current user id.
                    bundle.putSerializable("order", CreateOrderRes(null,mUserInfoRes.userId,"",name,mOrderList[position].totalAmount,mOrderList[position].totalAmount,mUserInfoRes.userId,nums))
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
                4->{
                    val dialog = HealthBaseDialog.newInstance(null, "确认收到货了吗", true, onClick = {
                        mPresenter.confirmReceived(CancelOrderReq(mOrderList[position].orderNum,mOrderList[position].orderTypeCode,mOrderList[position].orderTypeEnum))
                        mOrderList[position].status = "5"
                    })
                    dialog.show((activity as OrderListActivity).supportFragmentManager, "credits")
                }
                5->{
                    // Only the isDelete flag is set here; deleteOrder uses it to remove the rows
                    // once the server confirms.
                    val dialog = HealthBaseDialog.newInstance(null, "确认删除订单", true, onClick = {
                        mPresenter.deleteOrder(CancelOrderReq(mOrderList[position].orderNum,mOrderList[position].orderTypeCode,mOrderList[position].orderTypeEnum))
                        mOrderList[position].isDelete = true
                    })
                    dialog.show((activity as OrderListActivity).supportFragmentManager, "credits")

                }
            }
        }
    }


    override fun setContentLayout(): Int = R.layout.fragment_medicine_order

    override fun initView() {
        // The presenter must exist before initData, which fetches the first page through it.
        mPresenter = MarketOrdersPresenter(activity as OrderListActivity)
        mPresenter.mRootView = this
        initData()
        val rvMedicine = rv_marketOrders
        rvMedicine.layoutManager = LinearLayoutManager(activity)
        // This is the first access of the lazy adapter, so it is handed the mOrderList instance
        // that initData created.
        rvMedicine.adapter = mMedicineOrdersAdapter
        // Pull-to-refresh restarts at page 1, which makes refreshData clear both lists.
        smartRefreshLayout.setOnRefreshListener{  mPageIndex = 1
            refreshData(mPageIndex, mPageSize)
        }
        smartRefreshLayout.setOnLoadMoreListener{
            // More pages are requested only while the shown list is smaller than the server total;
            // otherwise the footer shows that there is no more data.
            if (mOrderList.size < mTotalNum){
                mPageIndex ++
                refreshData(mPageIndex, mPageSize)
            }else{
                smartRefreshLayout.finishLoadMoreWithNoMoreData()
            }

        }
    }

    private fun initData() {
        // Tied to the fragment's lifecycle, this listens for filter labels and re-filters the
        // already loaded orders without a network call.
        LiveDataBus.get().with(LiveDataBus.KEY_FILTER_ORDER, String::class.java).observe(this, Observer {
            mFilterMark = it
            // Each label keeps a fixed set of status strings, e.g. the pending-payment label keeps
            // "1" and "2" and the completed label keeps "5", "11" and "12". A label not listed
            // leaves mOrderList unchanged, but the adapter is still redrawn.
            when (it) {
                "全部订单" -> {
                    mOrderList.clear()
                    mOrderList.addAll(mTotalOrderList)
                }
                "待付款" -> {
                    val list = mutableListOf<MedicineListRes.Data>()
                    mTotalOrderList.forEach {
                        if(it.status == "1"||it.status == "2"){
                            list.add(it)
                        }
                    }
                    mOrderList.clear()
                    mOrderList.addAll(list)
                }
                "退款中" -> {
                    val list = mutableListOf<MedicineListRes.Data>()
                    mTotalOrderList.forEach {
                        if(it.status == "9"){
                            list.add(it)
                        }
                    }
                    mOrderList.clear()
                    mOrderList.addAll(list)
                }
                "待收货" -> {
                    val list = mutableListOf<MedicineListRes.Data>()
                    mTotalOrderList.forEach {
                        if(it.status == "10"){
                            list.add(it)
                        }
                    }
                    mOrderList.clear()
                    mOrderList.addAll(list)
                }
                "待发货" -> {
                    val list = mutableListOf<MedicineListRes.Data>()
                    mTotalOrderList.forEach {
                        if(it.status == "4"){
                            list.add(it)
                        }
                    }
                    mOrderList.clear()
                    mOrderList.addAll(list)
                }
                "已完成"-> {
                    val list = mutableListOf<MedicineListRes.Data>()
                    mTotalOrderList.forEach {
                        if(it.status == "5" ||it.status == "11" || it.status == "12"){
                            list.add(it)
                        }
                    }
                    mOrderList.clear()
                    mOrderList.addAll(list)
                }
                "已取消" -> {
                    val list = mutableListOf<MedicineListRes.Data>()
                    mTotalOrderList.forEach {
                        if(it.status == "6" ||it.status == "7"){
                            list.add(it)
                        }
                    }
                    mOrderList.clear()
                    mOrderList.addAll(list)
                }
                "已关闭" -> {
                    val list = mutableListOf<MedicineListRes.Data>()
                    mTotalOrderList.forEach {
                        if(it.status == "3" ||it.status == "8"){
                            list.add(it)
                        }
                    }
                    mOrderList.clear()
                    mOrderList.addAll(list)
                }
            }
            mMedicineOrdersAdapter.notifyDataSetChanged()

        })


        // Any broadcast on this key, whatever its Boolean value, reloads from page 1.
        LiveDataBus.get().with(LiveDataBus.KEY_MY_ORDER_LIST_UPDATE, Boolean::class.java).observe(this, Observer {
           val  mUserInfoRes = (BaseApplication.context as HealthApplication).mUserInfoRes

            mPageIndex = 1
            refreshData(mPageIndex, mPageSize)

        })

        // Created before the first request because each reply appends into it.
        mOrderList = arrayListOf()




        val mUserInfoRes = (BaseApplication.context as HealthApplication).mUserInfoRes
        // A guardian's orders are requested by family id, other users' by user id.
        if (mUserInfoRes.isGuardian) {
            mPresenter.getMedicineOrders("", "", mUserInfoRes.familyId, "",mPageIndex,mPageSize,"")
        } else {
            mPresenter.getMedicineOrders(mUserInfoRes.userId, "", "", "",mPageIndex,mPageSize,"")
        }
    }

    fun refreshData(pageNum: Int, pageSize: Int){
        // On page 1 both lists are emptied, so the reply replaces the content instead of adding to
        // it.
        if(pageNum ==1){
            mOrderList.clear()
            mTotalOrderList.clear()
        }
        val mUserInfoRes = (BaseApplication.context as HealthApplication).mUserInfoRes
        if (mUserInfoRes.isGuardian) {
            mPresenter.getMedicineOrders("", "", mUserInfoRes.familyId, "",pageNum,pageSize,"")
        } else {
            mPresenter.getMedicineOrders(mUserInfoRes.userId, "", "", "",pageNum,pageSize,"")
        }
    }



    // Appends the whole page to mTotalOrderList and only its matching part to mOrderList. Under
    // the cancelled label, a page with statuses "1", "6" and "7" adds only the last two rows.
    override fun getMedicineOrders(res: MedicineListRes) {
        mTotalNum = res.totalNum
        mTotalOrderList.addAll(res.list)
        when(mFilterMark){
            "", "全部订单" ->{
                mOrderList.addAll(res.list)
            }
            "待付款" -> {
                val list = mutableListOf<MedicineListRes.Data>()
                res.list.forEach {
                    if(it.status == "1"||it.status == "2"){
                        list.add(it)
                    }
                }
                mOrderList.addAll(list)
            }
            "退款中" -> {
                val list = mutableListOf<MedicineListRes.Data>()
                res.list.forEach {
                    if(it.status == "9"){
                        list.add(it)
                    }
                }
                mOrderList.addAll(list)
            }
            "待收货" -> {
                val list = mutableListOf<MedicineListRes.Data>()
                res.list.forEach {
                    if(it.status == "10"){
                        list.add(it)
                    }
                }
                mOrderList.addAll(list)
            }
            "待发货" -> {
                val list = mutableListOf<MedicineListRes.Data>()
                res.list.forEach {
                    if(it.status == "4"){
                        list.add(it)
                    }
                }
                mOrderList.addAll(list)
            }
            "已完成"-> {
                val list = mutableListOf<MedicineListRes.Data>()
                res.list.forEach {
                    if(it.status == "5" ||it.status == "11" || it.status == "12"){
                        list.add(it)
                    }
                }
                mOrderList.addAll(list)
            }
            "已取消" -> {
                val list = mutableListOf<MedicineListRes.Data>()
                res.list.forEach {
                    if(it.status == "6" ||it.status == "7"){
                        list.add(it)
                    }
                }
                mOrderList.addAll(list)
            }
            "已关闭" -> {
                val list = mutableListOf<MedicineListRes.Data>()
                res.list.forEach {
                    if(it.status == "3" ||it.status == "8"){
                        list.add(it)
                    }
                }
                mOrderList.addAll(list)
            }
        }
        mMedicineOrdersAdapter.notifyDataSetChanged()
        // Both are finished because the same reply answers either a refresh or a load-more.
        smartRefreshLayout.finishLoadMore(2000)
        smartRefreshLayout.finishRefresh(2000)
    }

    // The redraw shows the status already set when the dialog was confirmed.
    override fun cancelOrder() {
        ToastUtils.show("取消成功")
        rv_marketOrders.smoothScrollToPosition(mOearatePosition)
        mMedicineOrdersAdapter.notifyDataSetChanged()
    }

    override fun confirmReceived() {
        rv_marketOrders.smoothScrollToPosition(mOearatePosition)
        mMedicineOrdersAdapter.notifyDataSetChanged()
    }

    override fun deleteOrder() {
        ToastUtils.show("删除成功")

        // j counts removed items so the index follows the shrinking list
        var j = 0
        // The loop runs over the original size, so i - j stays within the shrinking list. For [a,
        // b*, c*, d], b and c go at index 1 and d is kept, leaving [a, d].
        for (i in 0 until mOrderList.size){
            if(mOrderList[i - j].isDelete){
                mOrderList.removeAt(i-j)
                j++
            }
        }
        // Flagged orders are also dropped from the unfiltered list, so a later filter change
        // cannot bring them back.
        mTotalOrderList.removeAll { it.isDelete }

        mMedicineOrdersAdapter.notifyDataSetChanged()
        // Server pages shift after a delete, so paging restarts from page 1.
        mPageIndex = 1
        refreshData(mPageIndex, mPageSize)
    }
}

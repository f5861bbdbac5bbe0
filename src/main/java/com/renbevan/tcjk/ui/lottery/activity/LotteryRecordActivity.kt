/*
 * Shows the user's prize records in a paged pull-to-refresh list, lets a row without an express
 * number get a delivery address chosen on another screen, and opens a chat or a friend search for
 * customer service. initPresenter sends the first page request, and getLotteryRecord fills the
 * adapter and stores the pageNum and totalNum it receives. refresh and loadMore build their next
 * requests from those two fields. loadingMore is set only by loadMore and read by finishPaging,
 * which steps pageNum back on error. For an address, the row click stores lotteryRecordReq,
 * onActivityResult completes and sends it, and completeUpdate then reloads page one.
 */
package com.renbevan.tcjk.ui.lottery.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.jakewharton.rxbinding2.view.RxView
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.data.healthy.request.LotteryRecordReq
import com.renbevan.provider.data.healthy.response.AddressListRes
import com.renbevan.provider.data.healthy.response.IsFriendRes
import com.renbevan.provider.data.healthy.response.LotteryRecordRes
import com.renbevan.provider.data.partner.response.DataListRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.CustomerServiceEvent
import com.renbevan.tcjk.helper.AreaHelper
import com.renbevan.tcjk.ui.circle.activity.ChatMessageActivity
import com.renbevan.tcjk.ui.circle.activity.SearchFriendActivity
import com.renbevan.tcjk.ui.dialog.HealthBaseDialog
import com.renbevan.tcjk.ui.lottery.adapter.LotteryRecordAdapter
import com.renbevan.tcjk.ui.lottery.presenter.LotteryPresenter
import com.renbevan.tcjk.ui.lottery.presenter.LotteryView
import com.renbevan.tcjk.ui.market.activity.AddressListActivity
import com.renbevan.toast.ToastUtils

import kotlinx.android.synthetic.main.activity_lottery_record_layout.*

import org.greenrobot.eventbus.EventBus

import java.util.concurrent.TimeUnit

class LotteryRecordActivity : BaseMvpActivity<LotteryPresenter>(), LotteryView {
    var isFriend =false
    /**
     * Stays null until an address click creates it with the row id; onActivityResult adds mobile,
     * address and contact to it.
     */
    private var lotteryRecordReq: LotteryRecordReq? = null
    private var customerTel: String? = null
    /**
     * Total record count from the last response, which loadMore turns into a page count; refresh
     * resets it to 0.
     */
    private var totalNum: Int = 0
    /**
     * Page last requested or loaded, starting at 1; getLotteryRecord overwrites it with the page
     * number in the response.
     */
    private var pageNum: Int = 1
    private val pageSize: Int = 20
    /**
     * True from loadMore's request until its response or error arrives.
     */
    private var loadingMore = false
    private val mAdapter by lazy { LotteryRecordAdapter(R.layout.item_llotery_record_layout) }
    override fun setContentLayoutId(): Int = R.layout.activity_lottery_record_layout
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initListener's click handler calls mPresenter, so it runs after initPresenter assigns
        // it.
        initView()
        initPresenter()
        initListener()
    }

    private fun initView() {
        header_title.text = "中奖记录"
        // Null if the extra is missing; isFriend treats null and empty the same way.
        val tel = intent.getStringExtra("customerTel")
        customerTel = tel
        record_list.layoutManager = LinearLayoutManager(this)
        record_list.setHasFixedSize(true)
        record_list.adapter = mAdapter
        // Both gestures use the shared paging fields, so a refresh also resets where load-more
        // continues from.
        smartRefreshLayout.setOnRefreshListener { refresh() }
        smartRefreshLayout.setOnLoadMoreListener { loadMore() }

        // Fetched once and captured by the click lambda, which builds a logistics view on each
        // click.
        val inflater: LayoutInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // For address, a row with no express number lets the user pick a delivery address. A row
        // that has one shows its shipping details instead.
        mAdapter.setOnItemChildClickListener{ adapter,view,position->
            if (view.id==R.id.address){
                val item=mAdapter.data[position]
                if (item.expressNo.isNullOrEmpty()){
                    // Only the record id is known here; onActivityResult fills in the rest.
                    lotteryRecordReq= LotteryRecordReq(item.id)
                    Intent(this,AddressListActivity::class.java).apply {
                        putExtra("KEY_NEED_RESULT",true)
                        startActivityForResult(this,1000)
                    }
                }else{
                    // Inflated with no parent so the dialog can hold the view itself.
                    val v = inflater.inflate(R.layout.layout_logistics, null)
                    (v.findViewById<View>(R.id.logistics_send_time) as TextView).text = "发货时间: ${item.sendTime}"
                    (v.findViewById<View>(R.id.logistics_company) as TextView).text = "物流公司: ${item.expressCompany}"
                    (v.findViewById<View>(R.id.logistics_no) as TextView).text = "物流单号: ${item.expressNo}"
                    HealthBaseDialog.newInstance(v, false, "发货信息") {
                    }.show(supportFragmentManager, "")
                }
            }
        }
    }

    /**
     * Runs only when a result is OK and carries an "address" extra. lotteryRecordReq was set by
     * the earlier address click.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK){
            val address=data?.getParcelableExtra<AddressListRes>("address")
            if (address!=null){
                lotteryRecordReq?.mobile=address.phone
                // If no area data is loaded, address is left unset, but mobile and contact are
                // still filled in and the update is still sent.
                val cityList = AreaHelper.cityBean
                if (cityList != null) {
                    var provinceName = ""
                    var cityName = ""
                    var areaName = ""
                    // One map holds provinces, cities and areas, so each entry is checked against
                    // all three ids. For example, ids 11, 1101 and 110101 match keys "11", "1101"
                    // and "110101". An id with no matching key leaves its name empty.
                    for (part in cityList.data.entries) {
                        if (part.key == address.provinceId.toString()) {
                            provinceName = part.value.name
                        }
                        if (part.key == address.cityId.toString()) {
                            cityName = part.value.name
                        }
                        if (part.key == address.areaId.toString()) {
                            areaName = part.value.name
                        }
                    }
                    var detailAddress =""
                    // Parts are joined with no separator: names "A", "B", "C" and address "Road 5"
                    // give "ABCRoad 5".
                    detailAddress+= provinceName + cityName + areaName + address.address
                    lotteryRecordReq?.address=detailAddress
                }
                lotteryRecordReq?.contact=address.consigneeName
                // When the save succeeds, the presenter calls completeUpdate.
                mPresenter.updateRecordConsigneeInfo(lotteryRecordReq)
            }
        }
    }

    /**
     * After the consignee info is saved, the list is refreshed from page one so the edited row
     * shows the new address.
     */
    override fun completeUpdate() { refresh() }

    fun initPresenter() {
        // The presenter gets its lifecycle provider and root view before the first request is
        // sent.
        mPresenter = LotteryPresenter(this).also {
            it.setLifecycleProvider(this)
            it.setMRootView(this)
        }
        // Hidden again in getLotteryRecord or in either error callback.
        showLoading()
        mPresenter.getLotteryRecord(pageNum = pageNum, pageSize = pageSize)
    }

    private var imUserId=""
    fun getImUserId() = imUserId
    fun setImUserId(userId: String) { imUserId = userId }
    override fun isFriend(info: IsFriendRes) {
        this.isFriend=info.isFriend
        this.imUserId=info.userId.toString()
        if (isFriend){
            ChatMessageActivity.start(this, info.userId.toString() + "ca", 1, false)
            overridePendingTransition(android.R.anim.fade_out, android.R.anim.fade_in)
        }else{
            // With no customer number, a toast is shown and no screen opens.
            if (customerTel == "" || customerTel == null) {
                ToastUtils.show("客服号不能为空...")
            } else {
                startActivity(Intent(this, SearchFriendActivity::class.java))
                overridePendingTransition(android.R.anim.fade_out, android.R.anim.fade_in)
                // A sticky post stays stored in EventBus, so a subscriber that registers after the
                // new screen starts still gets the number.
                EventBus.getDefault().postSticky(CustomerServiceEvent(customerTel ?: ""))
            }
        }
    }
    private fun initListener() {
        RxView.clicks(tvCustomerService)
            .throttleFirst(3, TimeUnit.SECONDS)
            .subscribe {
                // A null number is sent as an empty string; the isFriend callback then shows the
                // toast.
                mPresenter.isFriend(customerTel ?: "")
            }
    }

    override fun getLotteryRecord(info: DataListRes<LotteryRecordRes>) {
        dismissLoading()
        loadingMore = false
        // A non-empty first page replaces the list, and later pages append to it.
        if (!info.list.isNullOrEmpty()){
            llEmptyLayout.visibility = View.GONE
            smartRefreshLayout.visibility = View.VISIBLE
            if (pageNum <= 1) {
                mAdapter.data.clear()
            }
            mAdapter.data.addAll(info.list!!)
            mAdapter.notifyDataSetChanged()
        }else{
            // An empty first page switches to the empty layout. An empty later page leaves the
            // list unchanged.
            if (pageNum <= 1) {
                llEmptyLayout.visibility = View.VISIBLE
                smartRefreshLayout.visibility = View.GONE
                mAdapter.data.clear()
                mAdapter.notifyDataSetChanged()
            }
        }
        pageNum = info.pageNum
        totalNum = info.totalNum
        // The refresh and load-more animations end after 2 seconds. The ?. calls allow for the
        // view being gone by the time this runs.
        smartRefreshLayout.postDelayed({
            smartRefreshLayout?.finishRefresh()
            smartRefreshLayout?.finishLoadMore()
        }, 2000)
    }
    /**
     * Because pageNum is 1, getLotteryRecord clears the old rows. loadingMore is not set, so a
     * failed refresh leaves pageNum at 1.
     */
    private fun refresh() {
        pageNum = 1
        totalNum = 0
        mPresenter.getLotteryRecord(pageNum = pageNum, pageSize = pageSize)
    }

    private fun loadMore() {
        // Rounds up to whole pages: 45 records at 20 per page gives 2 full pages plus a remainder
        // of 5, so 3 pages; 40 gives 2, and 0 gives 0, so there is no further page.
        val totalPage = if (totalNum % pageSize != 0) {
            totalNum / pageSize + 1
        } else {
            totalNum / pageSize
        }
        if (pageNum < totalPage) {
            pageNum += 1
            // Set so finishPaging can undo the increment if this request fails.
            loadingMore = true
            mPresenter.getLotteryRecord(pageNum = pageNum, pageSize = pageSize)
        } else {
            smartRefreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    /**
     * Errors hide the loading indicator, finish any refresh or load-more animation and step
     * pageNum back when a load-more request failed.
     */
    override fun onError(errorMessage: String) { dismissLoading(); finishPaging() }
    /**
     * Handled the same way as onError.
     */
    override fun onErrorMessage(code: Int, errorMessage: String) { dismissLoading(); finishPaging() }

    private fun finishPaging() {
        // Only a failed load-more is undone. For example, loadMore moves pageNum from 2 to 3, the
        // request fails, pageNum returns to 2, and the next pull asks for page 3 again.
        if (loadingMore) {
            pageNum -= 1
            loadingMore = false
        }
        smartRefreshLayout?.finishRefresh()
        smartRefreshLayout?.finishLoadMore()
    }

}

/*
 * Shows the detail screen of an activity order, both for the sender and for the recipient, and
 * drives payment of an unpaid order. Each onResume asks the presenter for logistics and for the
 * order detail, and the presenter answers through getLogistics and getActivityDetail.
 * getActivityDetail fills the views and resets a common visibility baseline before switching on
 * orderStatus and the intent's "type". For an unpaid order it starts a 600-second countdown, which
 * reloads the detail when it ends. The pay button opens PayActivity, and a pay-success LiveDataBus
 * event either reloads the detail or opens GiveLoveRecordActivity.
 */
package com.renbevan.tcjk.ui.love.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.renbevan.basemodule.utils.Time
import com.renbevan.basemodule.utils.TimeUtil
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.singleClick
import com.renbevan.provider.SchedulerUtils
import com.renbevan.provider.data.healthy.response.ActivityOrderDetailRes
import com.renbevan.provider.data.healthy.response.ActivityOrdersRes
import com.renbevan.provider.data.healthy.response.LogisticRes3
import com.renbevan.tcjk.R
import com.renbevan.tcjk.constant.Constant
import com.renbevan.tcjk.helper.AreaHelper
import com.renbevan.tcjk.ui.circle.activity.ChatMessageActivity
import com.renbevan.tcjk.ui.love.adapter.HuoDongOrderListAdapter
import com.renbevan.tcjk.ui.love.presenter.ActivityOrderDetailPresenter
import com.renbevan.tcjk.ui.love.presenter.IActivityOrderDetailView
import com.renbevan.tcjk.ui.market.activity.LogisticsListActivity
import com.renbevan.tcjk.ui.market.activity.PayActivity
import com.renbevan.tcjk.ui.market.bean.PayBean
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.MoneyUtils
import com.renbevan.toast.ToastUtils
import com.trello.rxlifecycle2.android.ActivityEvent

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_huo_dong_detail.*

import java.util.concurrent.TimeUnit

/**
 * The presenter built in onCreate calls back into getLogistics and getActivityDetail through
 * IActivityOrderDetailView.
 */
class HuoDongOrderDetailActivity : BaseMvpActivity<ActivityOrderDetailPresenter>(), IActivityOrderDetailView {
    /**
     * Holds the latest detail response and stays null until the first getActivityDetail call, so
     * the pay click and the pay-success observer do nothing before data arrives.
     */
    private var activityOrderDetailRes : ActivityOrderDetailRes? = null
    /**
     * Starts from the "isPaySuccess" extra and is set to true by the pay-success event; it only
     * chooses which message a cancelled order (status 5) shows.
     */
    var mIsPaySuccess = false
    /**
     * The single live countdown subscription; it is disposed before a new countdown starts, at
     * every detail refresh and in onDestroy, so two timers never write tv_orderContent at once.
     */
    var mTimerFlowable: Disposable? = null
    /**
     * The list object is shared with the adapter; getActivityDetail refills it in place rather
     * than replacing it.
     */
    var mOrderlist : MutableList<ActivityOrdersRes.Data.Items> = mutableListOf()
    /**
     * Built lazily, so the adapter is created when initView attaches it to rv_goods.
     */
    private val mHuoDongOrderListAdapter : HuoDongOrderListAdapter by lazy {
        HuoDongOrderListAdapter(this , mOrderlist)
    }

    override fun getLogistics(res: LogisticRes3) {
        // A null or empty traces list shows a placeholder; otherwise the first trace's
        // acceptStation is shown.
        if (res.traces == null || res.traces.isEmpty()) {
            tv_orderLogisticsTitle.text = "暂无物流信息"
        } else {
            tv_orderLogisticsTitle.text = res.traces[0].acceptStation
        }
    }

    override fun getActivityDetail(res: ActivityOrderDetailRes) {
        activityOrderDetailRes = res
        // The clear comes before addAll so that a refresh on each onResume does not append the
        // items twice.
        mOrderlist.clear()
        mOrderlist.addAll(res.items)
        mHuoDongOrderListAdapter.replaceData(mOrderlist)
        tv_address.text = "${res.address}"
        // Province and city names are found by scanning every cityBean entry for the ids
        // giveParentId and giveCityId. A missing id leaves an empty name, and a null cityBean
        // leaves tv_personAddress unchanged.
        val city = AreaHelper.cityBean
        if(city != null){
            var privinceName = ""
            var cityName = ""
            for (item in city.data) {
                if (item.key == res.giveParentId) {
                    privinceName = item.value.name
                }
                if (item.key == res.giveCityId) {
                    cityName = item.value.name
                }
            }
            tv_personAddress.text = "${privinceName} ${cityName}"
        }
        // A missing "type" extra defaults to 1, which is then compared with
        // HuoDongOrdersActivity.SENDER.
        val type = intent.getIntExtra("type" , 1)

        tv_receiver.text = "${res.receivingName}  ${res.receivingPhone}"
        if(type == HuoDongOrdersActivity.SENDER){
            // When giveId is null or empty, the info block is hidden entirely.
            if(res.giveId == null || res.giveId == ""){
                ll_info.visibility = View.GONE
            }
            tv_statusTxt.visibility = View.VISIBLE
            tv_senderOrReceiver.text = "受赠人信息"
            tv_name.text = "${res.giveName}"
            Glide.with(this).load(res.giveImage).placeholder(R.mipmap.icon_head).into(iv_head)
        }else{
            tv_statusTxt.visibility = View.GONE
            tv_senderOrReceiver.text = "赠送人信息"
            tv_name.text =  "${res.payName}"
            val city = AreaHelper.cityBean
            if(city != null){
                var privinceName = ""
                var cityName = ""
                for (item in city.data) {
                    if (item.key == res.giveParentId) {
                        privinceName = item.value.name
                    }
                    if (item.key == res.giveCityId) {
                        cityName = item.value.name
                    }
                }
            }
            Glide.with(this).load(res.payImage).placeholder(R.mipmap.icon_head).into(iv_head)
        }
        tv_price.text = MoneyUtils.formatSymbolMoney(res.payAmount)
        tv_movePrice.text = MoneyUtils.formatSymbolMoney(res.freightAmount)
        tv_totalPrice.text = MoneyUtils.formatSymbolMoney(res.payAmount + res.freightAmount)
        tv_orderNum.text = "${res.orderNum}"
        tv_water.text = "${res.serialNumber}"
        tv_downOrderTime.text = "${res.createTime}"
        tv_payTime.text = "${res.payTime}"
        tv_cancelTime.text = res.updateTime
        // The click handler is registered again on every refresh. The sender chats with giveId and
        // everyone else chats with payId, each with "ca" appended.
        tv_chatTo.singleClick {
            if(intent.getIntExtra("type" , 1) == HuoDongOrdersActivity.SENDER){
                ChatMessageActivity.start(this@HuoDongOrderDetailActivity , "${res.giveId}ca", 1, false)
            }else{
                ChatMessageActivity.start(this@HuoDongOrderDetailActivity , "${res.payId}ca", 1, false)
            }
        }
        // payChannel is compared as a string against "1" and "3"; any other value leaves tv_payWay
        // with its earlier text.
        when(res.payChannel){
            1.toString() ->{
                tv_payWay.text = "支付宝"
            }
            3.toString() ->{
                tv_payWay.text = "微信"
            }
        }
        // relationStatus only sets the small status label. Only status 4 changes its colour, and
        // nothing resets that colour if a later refresh brings another status.
        when(res.relationStatus){
            1->{
                tv_statusTxt.text = "待支付"
            }
            2 ->{
                tv_statusTxt.text = "待发货"
            }
            3 ->{
                tv_statusTxt.text = "待收货"
            }
            4 ->{
                tv_statusTxt.text = "已完成"
                tv_statusTxt.setTextColor(resources.getColor(R.color.color1AE4C9))
            }
            5 ->{
                tv_statusTxt.text = "已取消"
            }
        }
        val type2 = intent.getIntExtra("type" , 1)
        // Any running countdown stops here, because only status 1 below starts a new one.
        mTimerFlowable?.dispose()
        // These three lines set a common baseline that each orderStatus branch then adjusts.
        rl_Pay.visibility = View.GONE
        ll_water.visibility = View.VISIBLE
        ll_payTime.visibility = View.GONE
        // An orderStatus outside 1–5 keeps the baseline and whatever header the previous refresh
        // left.
        when(res.orderStatus){
            1 ->{
                // The countdown is measured from createTime, so reopening the screen resumes with
                // the true remaining time.
                countDown(res.createTime)
                rl_head.setBackgroundResource(R.mipmap.ic_yellow_bac)
                iv_tip.setImageResource(R.mipmap.icon_gan_tan)
                tv_status.text = "待支付"
                ll_water.visibility = View.GONE
                ll_payTime.visibility = View.GONE
                ll_finishTime.visibility = View.GONE
                ll_payWay.visibility = View.GONE
                ll_orderLogistics.visibility = View.GONE
                tv_chatTo.visibility = View.GONE
                rl_Pay.visibility = View.VISIBLE
                tv_statusTxt.visibility = View.GONE

            }
            2 ->{
                iv_tip.setImageResource(R.mipmap.icon_gan_tan)
                tv_status.text = "待发货"
                rl_head.setBackgroundResource(R.mipmap.ic_yellow_bac)
                tv_orderContent.text = "快递小哥正以光速赶来取货，请耐心等待"
                tv_chatTo.visibility = View.VISIBLE
                ll_payWay.visibility = View.VISIBLE
                // Senders keep the transaction-number row; recipients lose it along with the
                // payment time, and their order-time label is relabelled.
                if(type2 == HuoDongOrdersActivity.SENDER){
                    ll_finishTime.visibility = View.GONE
                    ll_orderLogistics.visibility = View.GONE
                }else{
                    tv_orderTime.text = "订单时间："
                    ll_water.visibility = View.GONE
                    ll_payTime.visibility = View.GONE
                    ll_finishTime.visibility = View.GONE
                    ll_orderLogistics.visibility = View.GONE
                }

            }
            3 -> {
                ll_payWay.visibility = View.VISIBLE
                ll_orderLogistics.visibility = View.VISIBLE
                iv_tip.setImageResource(R.mipmap.icon_gan_tan)
                tv_status.text = "待收货"
                rl_head.setBackgroundResource(R.mipmap.ic_yellow_bac)
                tv_orderContent.text = "爱心正在递送中，期待尽快与您相逢"
                tv_chatTo.visibility = View.VISIBLE
                ll_payWay.visibility = View.VISIBLE
                if (type2 == HuoDongOrdersActivity.SENDER) {
                    ll_finishTime.visibility = View.GONE
                }else{
                    tv_orderTime.text = "订单时间："
                    ll_water.visibility = View.GONE
                    ll_payTime.visibility = View.GONE
                    ll_finishTime.visibility = View.GONE
                }
            }
            4 -> {
                // The completion time comes from receivingTime, not from updateTime.
                tv_finishTime.text = res.receivingTime
                iv_tip.setImageResource(R.mipmap.icon_hook)
                tv_status.text = "已完成"
                tv_orderContent.text = "您的爱心已送达"
                tv_chatTo.visibility = View.VISIBLE
                rl_head.setBackgroundResource(R.mipmap.ic_green_bac)
                ll_payWay.visibility = View.VISIBLE
                if(type2 == HuoDongOrdersActivity.SENDER){
                    ll_orderLogistics.visibility = View.GONE
                    ll_payTime.visibility = View.VISIBLE
                    ll_finishTime.visibility = View.VISIBLE
                }else{
                    tv_orderTime.text = "订单时间："
                    ll_water.visibility = View.GONE
                    ll_payTime.visibility = View.GONE
                    ll_payWay.visibility = View.GONE
                    ll_orderLogistics.visibility = View.GONE
                }
            }
            5 -> {
                tv_statusTxt.visibility = View.GONE
                ll_orderLogistics.visibility = View.GONE
                tv_status.text = "已取消"
                ll_water.visibility = View.GONE
                rl_head.setBackgroundResource(R.mipmap.ic_green_bac)
                tv_chatTo.visibility = View.GONE
                ll_finishTime.visibility = View.GONE
                ll_payWay.visibility = View.GONE
                ll_payTime.visibility = View.GONE
                ll_cancelTime.visibility = View.VISIBLE
                // mIsPaySuccess chooses between a refund notice and an invitation to give again.
                if(mIsPaySuccess){
                    tv_orderContent.text = "当前已超时，支付金额将在7个工作日内返还"
                }else{
                    tv_orderContent.text = "当前已超时，您可以重新发起爱心奉献"
                }

            }

        }
        // This runs after the switch, so any viewer other than the sender has the pay-way row
        // hidden, overriding the VISIBLE set in statuses 2–4.
        val type3 = intent.getIntExtra("type" , 1) != HuoDongOrdersActivity.SENDER
        if (type3) {
            ll_payWay.visibility = View.GONE
        }
    }

    fun countDown(time: String) {
        mTimerFlowable?.dispose()
        // The difference is taken in whole seconds. Example: an order created 250 s ago gives diff
        // 250, so countdownSecond is 350.
        val diff =
                System.currentTimeMillis() / 1000 - TimeUtil.dateToTimestamp(time) / 1000
        // payment must be made within 600 seconds of order creation
        if (diff >= 600) {
            tv_orderContent.text = "支付已超时"
            tv_surePay.isEnabled = false
        } else {
            tv_surePay.isEnabled = true
            val countdownSecond = 600 - diff
            // intervalRange emits it = 0 to countdownSecond − 1, one per second and starting
            // immediately. With 350 the display runs 350, 349 … 1 and completes after the last
            // tick. bindUntilEvent ends the stream when the activity is destroyed.
            mTimerFlowable = Flowable.intervalRange(0, countdownSecond, 0, 1, TimeUnit.SECONDS)
                    .compose(SchedulerUtils.io2Main())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .doOnNext {
                        tv_orderContent.text = this@HuoDongOrderDetailActivity.getString(R.string.pay_timeout_countdown_time, Time(0, 0, (countdownSecond - it).toInt()).toString())
                    }
                    .doOnComplete {
                        tv_orderContent.text = "支付已超时"
                        tv_surePay.isEnabled = false
                        intent.getStringExtra("orderNum")?.let {
                            mPresenter.getActivityDetail(it)
                        }
                        LiveDataBus.get().with(LiveDataBus.KEY_ACTIVITY_UPDATE).value = true
                    }
                    .subscribe()
        }
    }

    /**
     * The timer is also disposed here, in addition to the lifecycle binding.
     */
    override fun onDestroy() {
        super.onDestroy()
        mTimerFlowable?.dispose()
    }

    /**
     * This runs on every return to the screen, for example back from PayActivity or
     * LogisticsListActivity, so the data is refetched each time. Missing waybill extras are sent
     * as empty strings, and the detail is requested only when an orderNum exists.
     */
    override fun onResume() {
        super.onResume()
        mPresenter.getLogistics(intent.getStringExtra("waybillId") ?: "" , intent.getStringExtra("waybillNum") ?: "" , intent.getStringExtra("receivingPhone") ?: "")
        val orderNum = intent.getStringExtra("orderNum")
        if(orderNum != null){
            mPresenter.getActivityDetail(orderNum)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter and its view reference must exist before initView and before onResume
        // issues requests.
        mPresenter = ActivityOrderDetailPresenter(this)
        mPresenter.mRootView = this
        header_title.text = "订单详情"
        initView()
    }

    override fun setContentLayoutId(): Int {
       return R.layout.activity_huo_dong_detail
    }

    private fun initView(){
        // The extra sets the starting value, which the pay-success observer may later flip to
        // true.
        mIsPaySuccess = intent.getBooleanExtra("isPaySuccess" , false)
        rv_goods.layoutManager = LinearLayoutManager(this)
        rv_goods.adapter = mHuoDongOrderListAdapter
        // The four waybill extras are passed through to LogisticsListActivity, with missing ones
        // replaced by empty strings.
        ll_orderLogistics.singleClick {
            val intent = Intent(this@HuoDongOrderDetailActivity, LogisticsListActivity::class.java)
            intent.putExtra("waybillId", this@HuoDongOrderDetailActivity.intent.getStringExtra("waybillId") ?: "")
            intent.putExtra("waybillName", this@HuoDongOrderDetailActivity.intent.getStringExtra("waybillName") ?: "")
            intent.putExtra("waybillNum", this@HuoDongOrderDetailActivity.intent.getStringExtra("waybillNum") ?: "")
            intent.putExtra("receivingPhone", this@HuoDongOrderDetailActivity.intent.getStringExtra("receivingPhone") ?: "")
            startActivity(intent)
        }
        rl_Pay.singleClick {
            activityOrderDetailRes?.run {
                // The timeout is checked in milliseconds from Constant.PAY_TIMEOUT minutes, so an
                // expired order only shows a toast and PayActivity does not open.
                if (System.currentTimeMillis() - TimeUtil.dateToTimestamp(createTime) >= Constant.PAY_TIMEOUT * 60 * 1000) {
                    ToastUtils.show("订单已超时")
                } else {
                    // The PayBean carries the order number, totalAmount converted to Long and
                    // createTime; 2 is passed as PayActivity's third argument.
                    PayActivity.start(this@HuoDongOrderDetailActivity, PayBean(orderNum, totalAmount.toLong(), createTime), 2)
                }
            }
        }
        // The observer is tied to this activity's lifecycle, so it receives events only while the
        // screen is active. It marks payment as done, then either reloads a timed-out order so the
        // refund message appears or opens the give-love record list with way "pay".
        LiveDataBus.get().with(LiveDataBus.KEY_PAY_SUCCESS_UPDATE, Boolean::class.java).observe(this, Observer {
            mIsPaySuccess = true
            activityOrderDetailRes?.run {
                if (System.currentTimeMillis() - TimeUtil.dateToTimestamp(createTime) >= Constant.PAY_TIMEOUT * 60 * 1000) {
                    intent.getStringExtra("orderNum")?.let {
                        mPresenter.getActivityDetail(it)
                    }
                } else {
                    val i = Intent(this@HuoDongOrderDetailActivity, GiveLoveRecordActivity::class.java)
                    i.putExtra("way", "pay")
                    startActivity(i)
                }
            }
        })
    }
}

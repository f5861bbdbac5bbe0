/*
 * Shows one home-care order, chosen by the "orderNum" intent extra, and lets the user pay, cancel,
 * delete, evaluate, call the doctor or book again. The presenter loads data and reports back
 * through the IDoorCareOrderView callbacks. doorCareGetOrderDetail caches the result in
 * mExpertOrderDetailRes and switches the layout by status. Pay, cancel and evaluate first call
 * checkDoorCareOrderStatus, so each action is checked against a fresh server status. One shared
 * disposable, mTimerFlowable, holds the running countdown, and each reload or cancel disposes it
 * first.
 */
package com.renbevan.tcjk.ui.doorcare.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.renbevan.basemodule.utils.Time
import com.renbevan.basemodule.utils.TimeUtil
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.provider.SchedulerUtils
import com.renbevan.provider.data.healthy.response.DoorCareCreateOrderRes
import com.renbevan.provider.data.healthy.response.DoorCareOrderListRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.doorcare.presenter.DoorCareOrderPresenter
import com.renbevan.tcjk.ui.doorcare.presenter.IDoorCareOrderView
import com.renbevan.tcjk.ui.liveStreaming.LiveStreamUtil
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.MoneyUtils
import com.renbevan.toast.ToastUtils
import com.trello.rxlifecycle2.android.ActivityEvent

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_door_care_order_detail.*

@InitPresenter(values = arrayOf(DoorCareOrderPresenter::class))
class DoorCareOrderDetailActivity : BaseMvpActivity<DoorCareOrderPresenter>(), IDoorCareOrderView{

    // initView runs before initData, so the observers and click handlers are in place before the
    // first detail response can arrive.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
    }

    // Called after an evaluation is submitted. Reloading re-runs the status 301 branch, which
    // hides the evaluate button once evaluation is above zero.
    override fun doorCareEvalution() {
        LiveDataBus.get().with(LiveDataBus.KEY_ORDER_STATUS_NOTIFI).value = true
        if(intent.getStringExtra("orderNum") != null){
            mPresenter.doorCareGetOrderDetail(intent.getStringExtra("orderNum"))
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun doorCareGetOrderDetail(res: DoorCareOrderListRes.Data) {
        // Cached for the click handlers and checkDoorCareOrderStatus, which read doctorId,
        // medicalCommodityId, amounts and orderNum from it rather than from the intent.
        mExpertOrderDetailRes = res
        res.run {
            tv_receiveName.text = showName
            tv_phone.text = showPhone
            tv_address.text = "收货地址:${patientAddress}"

            // Stops any countdown from an earlier load, so two timers never write to the same
            // views. Only the status 101 branch starts a new one.
            mTimerFlowable?.dispose()
            // Each branch sets the visibility of every toggled section itself, because a reload
            // can move the page from any status to any other. A section left out would keep its
            // previous state.
            when(status){
                101 -> {
                    tv_status.text = "待支付"
                    tv_moneyTxt.text = "应付金额"
                    iv_statusTip.setImageResource(R.mipmap.ic_dai_fu_kuan)
                    ll_cancelTime.visibility = View.GONE
                    ll_payMoudle.visibility = View.GONE
                    ll_payMoney.visibility = View.VISIBLE
                    // The payment window is measured from the order's createTime, so reopening the
                    // page resumes the remaining time instead of restarting it.
                    countDown(createTime)

                    ll_toPayOrCancel.visibility = View.VISIBLE
                    ll_cancel.visibility = View.GONE
                    ll_alreadyFinish.visibility = View.GONE

                    ll_wenZhening.visibility = View.GONE
                    ll_wait.visibility = View.GONE
                }

                // Same layout as 201 except that ll_wait is shown here.
                202 -> {
                    tv_status.text = "待服务"
                    tv_statusTip.text = "预约成功，医护人员会在预约时间上门服务，请安排好时间"
                    tv_moneyTxt.text = "实付金额"
                    iv_statusTip.setImageResource(R.mipmap.ic_dd_daiwenzheng)
                    ll_cancelTime.visibility = View.GONE
                    ll_payMoudle.visibility = View.VISIBLE
                    ll_payMoney.visibility = View.VISIBLE

                    ll_toPayOrCancel.visibility = View.GONE
                    ll_cancel.visibility = View.GONE
                    ll_alreadyFinish.visibility = View.GONE
                    ll_wenZhening.visibility = View.GONE
                    ll_wait.visibility = View.VISIBLE
                }

                201 -> {
                    tv_status.text = "待服务"
                    tv_statusTip.text = "预约成功，医护人员会在预约时间上门服务，请安排好时间"
                    tv_moneyTxt.text = "实付金额"
                    iv_statusTip.setImageResource(R.mipmap.ic_dd_daiwenzheng)
                    ll_cancelTime.visibility = View.GONE
                    ll_payMoudle.visibility = View.VISIBLE
                    ll_payMoney.visibility = View.VISIBLE

                    ll_toPayOrCancel.visibility = View.GONE
                    ll_cancel.visibility = View.GONE
                    ll_alreadyFinish.visibility = View.GONE

                    ll_wenZhening.visibility = View.GONE
                    ll_wait.visibility = View.GONE
                }

                301 -> {
                    tv_status.text = "已完成"
                    tv_statusTip.text = "本次服务结束，感谢您对平台的支持！"
                    tv_moneyTxt.text = "实付金额"
                    iv_statusTip.setImageResource(R.mipmap.ic_dingdan_wancheng)
                    ll_cancelTime.visibility = View.GONE
                    ll_payMoudle.visibility = View.VISIBLE
                    ll_payMoney.visibility = View.VISIBLE

                    ll_toPayOrCancel.visibility = View.GONE
                    ll_cancel.visibility = View.GONE
                    ll_alreadyFinish.visibility = View.VISIBLE

                    // The evaluate button appears only while the stored evaluation is zero or
                    // less.
                    if(evaluation > 0){
                        tv_evaluition.visibility = View.GONE
                    }else{
                        tv_evaluition.visibility = View.VISIBLE
                    }
                    ll_wenZhening.visibility = View.GONE
                    ll_wait.visibility = View.GONE
                }

                // Statuses 401 to 405 share one layout and differ only in the reason text under
                // the status.
                401 -> {
                    tv_status.text = "已取消"
                    tv_statusTip.text = "原因：超时未支付，系统自动关闭"
                    iv_statusTip.setImageResource(R.mipmap.ic_dd_yiquxiao)
                    ll_cancelTime.visibility = View.VISIBLE
                    ll_payMoudle.visibility = View.GONE
                    ll_payMoney.visibility = View.GONE

                    ll_toPayOrCancel.visibility = View.GONE
                    ll_cancel.visibility = View.VISIBLE
                    ll_alreadyFinish.visibility = View.GONE

                    ll_wenZhening.visibility = View.GONE
                    ll_wait.visibility = View.GONE
                }

                402 -> {
                    tv_status.text = "已取消"
                    tv_statusTip.text = "原因：超时未接诊退款中"
                    iv_statusTip.setImageResource(R.mipmap.ic_dd_yiquxiao)
                    ll_cancelTime.visibility = View.VISIBLE
                    ll_payMoudle.visibility = View.GONE
                    ll_payMoney.visibility = View.GONE

                    ll_toPayOrCancel.visibility = View.GONE
                    ll_cancel.visibility = View.VISIBLE
                    ll_alreadyFinish.visibility = View.GONE
                    ll_wenZhening.visibility = View.GONE
                    ll_wait.visibility = View.GONE
                }

                403 -> {
                    tv_status.text = "已取消"
                    tv_statusTip.text = "原因：超时未接诊"
                    iv_statusTip.setImageResource(R.mipmap.ic_dd_yiquxiao)
                    ll_cancelTime.visibility = View.VISIBLE
                    ll_payMoudle.visibility = View.GONE
                    ll_payMoney.visibility = View.GONE

                    ll_toPayOrCancel.visibility = View.GONE
                    ll_cancel.visibility = View.VISIBLE
                    ll_alreadyFinish.visibility = View.GONE

                    ll_wenZhening.visibility = View.GONE
                    ll_wait.visibility = View.GONE
                }

                404 -> {
                    tv_status.text = "已取消"
                    tv_statusTip.text = "原因：手动取消"
                    iv_statusTip.setImageResource(R.mipmap.ic_dd_yiquxiao)
                    ll_cancelTime.visibility = View.VISIBLE
                    ll_payMoudle.visibility = View.GONE
                    ll_payMoney.visibility = View.GONE

                    ll_toPayOrCancel.visibility = View.GONE
                    ll_cancel.visibility = View.VISIBLE
                    ll_alreadyFinish.visibility = View.GONE

                    ll_wenZhening.visibility = View.GONE
                    ll_wait.visibility = View.GONE
                }

                405 -> {
                    tv_status.text = "已取消"
                    tv_statusTip.text = "原因：医护拒绝接单"
                    iv_statusTip.setImageResource(R.mipmap.ic_dd_yiquxiao)
                    ll_cancelTime.visibility = View.VISIBLE
                    ll_payMoudle.visibility = View.GONE
                    ll_payMoney.visibility = View.GONE

                    ll_toPayOrCancel.visibility = View.GONE
                    ll_cancel.visibility = View.VISIBLE
                    ll_alreadyFinish.visibility = View.GONE
                    ll_wenZhening.visibility = View.GONE
                    ll_wait.visibility = View.GONE
                }

                else -> {
                    // Any status not matched above falls back to this cancelled layout with the
                    // timeout reason text.
                    tv_status.text = "已取消"
                    tv_statusTip.text = "原因：超时未支付，系统自动关闭"
                    iv_statusTip.setImageResource(R.mipmap.ic_dd_yiquxiao)
                    ll_cancelTime.visibility = View.GONE
                    ll_payMoudle.visibility = View.VISIBLE
                    ll_payMoney.visibility = View.GONE

                    ll_toPayOrCancel.visibility = View.GONE
                    ll_cancel.visibility = View.VISIBLE
                    ll_alreadyFinish.visibility = View.GONE

                    ll_wenZhening.visibility = View.GONE
                    ll_wait.visibility = View.GONE
                }
            }

            // Runs after the status layout has been applied, so a deleted order still notifies
            // observers, shows a toast and closes, whatever its status.
            if (userDelete == 1){
                LiveDataBus.get().with(LiveDataBus.KEY_ORDER_STATUS_NOTIFI).value = true
                ToastUtils.show("该订单已被删除")
                finish()
                ll_toPayOrCancel.visibility = View.GONE
                ll_cancel.visibility = View.GONE
                ll_alreadyFinish.visibility = View.GONE
                ll_wenZhening.visibility = View.GONE
                ll_wait.visibility = View.GONE
            }

            // The placeholder shows while the head image loads.
            Glide.with(this@DoorCareOrderDetailActivity)
                    .load(headImage)
                    .placeholder(R.mipmap.ic_male)
                    .into(iv_profile)
            tv_name.text = doctorName
            tv_role.text = title

            tv_school.text = mechanism + "·" + department
            tv_type.text = projectName
            tv_time.text = appointmentTime
            // The service line uses payAmount through MoneyUtils, while tv_price at the end uses
            // totalAmount through LiveStreamUtil. The two fields can show different numbers.
            tv_serviceMoney.text = "${MoneyUtils.formatMoney(payAmount)}元" //应付(实付)
            tv_orderNum.text = orderNum
            tv_downOrderTime.text = createTime
            tv_cancelTime.text = updateTime
            tv_payTime.text = payTime

            // Channels 1 and 2 show Alipay and 3 and 4 show WeChat. Any other value leaves
            // tv_payWay with the text it already had.
            when(payChannel){
                1 -> {
                    tv_payWay.text = "支付宝支付"
                }

                2 -> {
                    tv_payWay.text = "支付宝支付"
                }

                3 -> {
                    tv_payWay.text = "微信支付"
                }

                4 -> {
                    tv_payWay.text = "微信支付"
                }
            }
            tv_price.text = LiveStreamUtil.getPriceStr(totalAmount)
        }
    }

    private fun initData() {
        // First load. The response arrives in doorCareGetOrderDetail.
        mPresenter.doorCareGetOrderDetail(intent.getStringExtra("orderNum"))
    }

    // Rating copied into the cached order before an evaluation is submitted. It is 5 unless
    // something assigns another value.
    internal var mEvaluation: Float = 5f

    // The single active countdown subscription, shared by countDown and countDownAsking and
    // disposed on reload, cancel and destroy.
    var mTimerFlowable: Disposable? = null

    // Null until the first detail response arrives. The readers fall back to empty strings or 0.
    internal var mExpertOrderDetailRes : DoorCareOrderListRes.Data?= null

    // Counts down a 24-hour window (86400 seconds) from the given time and writes the remaining
    // time into tv_status. Once the window has passed, it shows the ended text without starting a
    // timer.
    fun countDownAsking(time: String){
        mTimerFlowable?.dispose()

        val createdTimeLong = TimeUtil.dateToTimestamp(time)/1000
        val currentTime = System.currentTimeMillis()/1000
        val singleMax = 60*60*24L
        val realTime = currentTime - createdTimeLong
        if(realTime >= singleMax){
            tv_status.text = "已结束"
        }else{
            val realDjsTime = singleMax - realTime
            // intervalRange(0, n, 0, 1s) emits 0 to n-1, one per second with no initial delay, so
            // n - it counts down from n to 1 before doOnComplete runs.
            mTimerFlowable = Flowable.intervalRange(0, realDjsTime, 0, 1, TimeUnit.SECONDS)
                    .compose(SchedulerUtils.io2Main())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .doOnNext {
                        tv_status.text ="问诊中 ${Time(0,0,(realDjsTime - it).toInt())}"
                    }
                    .doOnComplete {
                        tv_status.text = "已完成"
                        LiveDataBus.get().with(LiveDataBus.KEY_ACTIVITY_UPDATE).value = true
                    }.subscribe()
        }
    }

    // After the order is finished, the detail is reloaded so the status layout updates.
    override fun expertFinishOrder() {
        intent.getStringExtra("orderNum")?.let { mPresenter.doorCareGetOrderDetail(it) }
    }

    // Runs a 30-minute (1800-second) payment window. Example: created at 10:00:00 and opened at
    // 10:12:30 gives realTime 750 and realDjsTime 1050. The first tick passes 1050 seconds and the
    // last passes 1 second before completion. A createTime later than the device clock makes
    // realTime negative, so the countdown runs longer than 1800 seconds.
    fun countDown(time: String){ //订单生成直到取消
        mTimerFlowable?.dispose()
        // Both timestamps are reduced to whole seconds before they are subtracted.
        val createdTimeLong = TimeUtil.dateToTimestamp(time)/1000
        val currentTime = System.currentTimeMillis()/1000
        val singleMax = 60*30L
        val realTime = currentTime - createdTimeLong
        // When the window is already over, the pay button is disabled and hidden at once, without
        // any timer.
        if(realTime >= singleMax){
            tv_status.text = "支付已超时"
            tv_toPay.isEnabled = false
            tv_toPay.visibility = View.GONE
            tv_statusTip.visibility = View.GONE
        }else{
            tv_toPay.isEnabled = true
            val realDjsTime = singleMax - realTime
            mTimerFlowable = Flowable.intervalRange(0, realDjsTime, 0, 1, TimeUnit.SECONDS)
                    .compose(SchedulerUtils.io2Main())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .doOnNext {
                        tv_statusTip.text = "系统将在${Time(0,0,(realDjsTime - it).toInt()).getMInAndSecTxt()}关闭该订单，请尽快支付"
                    }
                    .doOnComplete {
                        // When time runs out, the pay controls are hidden locally. The detail is
                        // then reloaded so the server's status replaces this view, and observers
                        // of KEY_ACTIVITY_UPDATE are told to refresh.
                        tv_status.text = "支付已超时"
                        tv_statusTip.visibility = View.GONE
                        tv_toPay.isEnabled = false
                        tv_toPay.visibility = View.GONE
                        intent.getStringExtra("orderNum")?.let { mPresenter.doorCareGetOrderDetail(it) }
                        LiveDataBus.get().with(LiveDataBus.KEY_ACTIVITY_UPDATE).value = true
                    }.subscribe()
        }
    }

    override fun keepStatusBarHeight(): Boolean {
        return false
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_door_care_order_detail
    }

    // Disposes the countdown in addition to the DESTROY binding on the stream.
    override fun onDestroy() {
        super.onDestroy()
        mTimerFlowable?.dispose()
    }

    // After a successful cancel, observers are notified, the countdown stops and the detail
    // reloads to show the cancelled layout.
    override fun doorCareCancelOrder() {
        LiveDataBus.get().with(LiveDataBus.KEY_ORDER_STATUS_NOTIFI).value = true
        mTimerFlowable?.dispose()
        ToastUtils.show("订单取消成功")
        intent.getStringExtra("orderNum")?.let { mPresenter.doorCareGetOrderDetail(it) }
    }

    // Called with the freshly fetched status for the action named by way: "pay", "cancel" or
    // "evaluation". A deleted order closes the page whichever action was requested.
    override fun checkDoorCareOrderStatus(res: DoorCareOrderListRes.Data, way: String) {
        if(way == "pay"){
            if(res.userDelete == 1){
                LiveDataBus.get().with(LiveDataBus.KEY_ORDER_STATUS_NOTIFI).value = true
                ToastUtils.show("订单已被删除")
                finish()
            }else{
                if(res.status == 101){
                    // Payment opens only when the fresh status is still 101. The order info comes
                    // from the cached detail, with 0 or "" in any field where the cache is null.
                    startActivity(Intent(this,DoorCarePayActivity::class.java).apply {
                        putExtra("orderInfo", DoorCareCreateOrderRes(
                                money = mExpertOrderDetailRes?.totalAmount ?: 0,
                                doctorName = mExpertOrderDetailRes?.doctorName ?: "",
                                department = mExpertOrderDetailRes?.department ?: "",
                                orderNum = mExpertOrderDetailRes?.orderNum ?: "",
                                createTime = mExpertOrderDetailRes?.createTime ?: ""
                        ))
                    })
                }else{
                    // Any status from 200 to 399 gets the already-paid toast. Every other status
                    // except 101 gets the already-cancelled toast. Both cases reload the page.
                    if(res.status in 200..399){
                        ToastUtils.show("订单已被支付")
                        if(intent.getStringExtra("orderNum") != null){
                            mPresenter.doorCareGetOrderDetail(intent.getStringExtra("orderNum"))
                        }
                    }else{
                        ToastUtils.show("订单已被取消")
                        if(intent.getStringExtra("orderNum") != null){
                            mPresenter.doorCareGetOrderDetail(intent.getStringExtra("orderNum"))
                        }
                    }
                }
            }
        }else if(way == "cancel"){
            if(res.userDelete == 1){
                LiveDataBus.get().with(LiveDataBus.KEY_ORDER_STATUS_NOTIFI).value = true
                ToastUtils.show("订单已被删除")
                finish()
            }else{
                // Cancel goes ahead only on status 101 and sends the cached order object, so
                // nothing happens if no detail has loaded yet.
                if(res.status == 101){
                    mExpertOrderDetailRes?.run {
                        mPresenter.doorCareCancelOrder(this)
                    }
                }else{
                    if(res.status in 200..399){
                        ToastUtils.show("订单已被支付")
                        if(intent.getStringExtra("orderNum") != null){
                            mPresenter.doorCareGetOrderDetail(intent.getStringExtra("orderNum"))
                        }
                    }else{
                        ToastUtils.show("订单已被取消")
                        if(intent.getStringExtra("orderNum") != null){
                            mPresenter.doorCareGetOrderDetail(intent.getStringExtra("orderNum"))
                        }
                    }
                }
            }
        }else if(way == "evaluation"){
            if(res.userDelete == 1){
                LiveDataBus.get().with(LiveDataBus.KEY_ORDER_STATUS_NOTIFI).value = true
                ToastUtils.show("订单已被删除")
                finish()
            }else{
                // Evaluation skips the status check. It writes mEvaluation into the cached order
                // and submits that object, and the result comes back through doorCareEvalution.
                mExpertOrderDetailRes?.run {
                    evaluation = mEvaluation
                    mPresenter.doorCareEvalution(this)
                }
            }
        }
    }

    // A successful delete notifies observers and closes the page, with no reload.
    override fun doorCareDeleteOrder() {
        LiveDataBus.get().with(LiveDataBus.KEY_ORDER_STATUS_NOTIFI).value = true
        ToastUtils.show("订单删除成功")
        finish()
    }

    // The phone number from the presenter is placed in the dialer through a tel: URI once the
    // CALL_PHONE permission request succeeds. ACTION_DIAL only pre-fills the number and does not
    // place the call.
    override fun doorCareGetDoctorPhone(res: String) {
        requestPermission(Manifest.permission.CALL_PHONE) {
            val dialIntent = Intent(Intent.ACTION_DIAL)
            dialIntent.data = Uri.parse("tel:" + res);
            startActivity(dialIntent);
        }
    }

    private fun initView(){
        // Observation is tied to this activity's lifecycle. Each payment-success event reloads the
        // detail, so returning from the pay screen shows the new status.
        LiveDataBus.get().with(LiveDataBus.KEY_PAY_SUCCESS_UPDATE, Boolean::class.java)
                .observe(this, Observer {
                    if(intent.getStringExtra("orderNum") != null){
                        mPresenter.doorCareGetOrderDetail(intent.getStringExtra("orderNum"))
                    }
                })
        tv_cancelOrder.singleClick {
            // Cancel and delete ask for confirmation first; only the confirm button acts.
            CancelOrderDialog(this)()
        }

        // Pay is routed through checkDoorCareOrderStatus so the current status is checked before
        // the pay screen opens.
        tv_toPay.singleClick {
            intent.getStringExtra("orderNum")?.let { it1 -> mPresenter.checkDoorCareOrderStatus(it1,"pay") }
        }

        tv_deleteOrder.singleClick {
            DeleteOrderDialog(this)()
        }

        // Opens the service detail screen for the same commodity and doctor, with "" for any field
        // while no detail is cached.
        tv_askAgain.singleClick {
            startActivity(Intent(this, DoorCareDetailActivity::class.java).apply {
                putExtra("medicalCommodityId",mExpertOrderDetailRes?.medicalCommodityId ?: "")
                putExtra("medicalId",mExpertOrderDetailRes?.doctorId ?: "")
            })
        }

        // Evaluate also goes through the status check, which catches an order that was deleted
        // meanwhile.
        tv_evaluition.singleClick {
            intent.getStringExtra("orderNum")?.let { it1 -> mPresenter.checkDoorCareOrderStatus(it1,"evaluation") }
        }

        tv_toAsk.singleClick {
        }

        tv_contactDoctor.singleClick {
            // doctorId is passed even when no detail is cached, in which case the presenter
            // receives null.
            mPresenter.doorCareGetDoctorPhone(mExpertOrderDetailRes?.doctorId)
        }

        // A second delete control, shown in a different status section from tv_deleteOrder.
        tv_deleteOrder1.singleClick {
            DeleteOrderConfirm(this)()
        }

        // Behaves the same as tv_askAgain: opens the service detail screen for the same commodity
        // and doctor.
        tv_buyAgain.singleClick {
            startActivity(Intent(this, DoorCareDetailActivity::class.java).apply {
                putExtra("medicalCommodityId",mExpertOrderDetailRes?.medicalCommodityId ?: "")
                putExtra("medicalId",mExpertOrderDetailRes?.doctorId ?: "")
            })
        }
    }
}

/*
 * Shows one expert-consultation order, loaded by the "orderNum" intent extra, and runs the actions
 * a patient can take on it. The presenter fetches the order and calls back getExpertOrderDetail,
 * which caches it in mExpertOrderDetailRes and switches the visible panels by status; the click
 * handlers read that cached object, so they act on whatever was loaded last. Pay and cancel first
 * go through checkExpertOrderStatus, and most success callbacks fetch the detail again to redraw.
 * One timer disposable is shared by the payment countdown and the consultation countdown.
 */
package com.renbevan.tcjk.ui.expert.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.renbevan.basemodule.basedata.IMUserInfo
import com.renbevan.basemodule.basedata.ImUserInfoDaoHelper
import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.basemodule.utils.Time
import com.renbevan.basemodule.utils.TimeUtil
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.provider.SchedulerUtils
import com.renbevan.provider.data.healthy.request.ExpertFinishOrderReq
import com.renbevan.provider.data.healthy.response.ExpertOrderDetailRes
import com.renbevan.provider.data.healthy.response.ExpertOrderIMRes
import com.renbevan.provider.data.healthy.response.ExpertOrderRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.expert.presenter.ExpertOrderPresenter
import com.renbevan.tcjk.ui.expert.presenter.IExpertOrderView
import com.renbevan.tcjk.ui.liveStreaming.LiveStreamUtil
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.MoneyUtils
import com.renbevan.toast.ToastUtils
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_expert_order_detail.*
import java.util.concurrent.TimeUnit

/**
 * The annotation names the presenter that the base activity provides as mPresenter, which every
 * handler and callback here calls.
 */
@InitPresenter(values = [ExpertOrderPresenter::class])
class ExpertOrderDetailActivity : BaseMvpActivity<ExpertOrderPresenter>(), IExpertOrderView {
    override fun setContentLayoutId(): Int = R.layout.activity_expert_order_detail

    override fun keepStatusBarHeight(): Boolean = false

    /**
     * initView runs before initData, so the click handlers and bus observer exist before the first
     * detail response arrives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
    }

    private fun initData() {
        // The extra is passed without a null check here, unlike the other fetch calls in this
        // class.
        mPresenter.getExpertOrderDetail(intent.getStringExtra("orderNum"))
    }

    /**
     * Holds whichever countdown is running, so only one runs at a time. Every status branch in
     * getExpertOrderDetail disposes it, either directly or by starting a new countdown. onDestroy
     * also disposes it.
     */
    var mTimerFlowable: Disposable? = null

    /**
     * Rating sent when the evaluate button is pressed on an order whose evaluation is not above
     * zero. Nothing in this class changes it from 4.0.
     */
    internal var mEvaluation = 4.0f

    private fun initView() {
        // A payment-success event, posted elsewhere on the bus, makes this page fetch the order
        // again. Because it is bound to this activity's lifecycle, it stops observing once the
        // page is destroyed.
        LiveDataBus.get()
                .with(LiveDataBus.KEY_PAY_SUCCESS_UPDATE, Boolean::class.java)
                .observe(this, Observer {
                    if (intent.getStringExtra("orderNum") != null) {
                        mPresenter.getExpertOrderDetail(intent.getStringExtra("orderNum")) //刷新最新状态
                    }
                })

        //取消订单
        tv_cancelOrder.singleClick {
            // Cancelling is not sent directly: the presenter checks the current status first and
            // answers through checkExpertOrderStatus with way "cancel".
            intent.getStringExtra("orderNum")?.let { mPresenter.checkExpertOrderStatus(it, "cancel") }
        }

        //问诊信息
        ll_diseaseDetail.singleClick {
            // Copies the cached order's patient fields into an ExpertOrderIMRes. If no detail has
            // loaded yet, every field is null.
            DiagnosisDetailActivity.navigation(BaseApplication.getContext(), ExpertOrderIMRes(patientName = mExpertOrderDetailRes?.patientName, age = mExpertOrderDetailRes?.age, sex = mExpertOrderDetailRes?.sex,
 seeDoctor = mExpertOrderDetailRes?.seeDoctor, files = mExpertOrderDetailRes?.files, diseaseDescription = mExpertOrderDetailRes?.diseaseDescription, type = mExpertOrderDetailRes?.type), null)
        }
        //去支付
        tv_toPay.singleClick {
            intent.getStringExtra("orderNum")?.let { mPresenter.checkExpertOrderStatus(it, "pay") }

        }

        //删除订单
        tv_deleteOrder.singleClick {
            // Does nothing until a detail has loaded. The same applies to the second delete button
            // below.
            mExpertOrderDetailRes?.let { mPresenter.deleteExpertOrder(it) }
        }

        tv_deleteOrder2.singleClick {
            mExpertOrderDetailRes?.let { mPresenter.deleteExpertOrder(it) }
        }

        //再次咨询
        tv_askAgain.singleClick {
            // The Intent is built from this activity, and the ids fall back to empty strings when
            // no detail has loaded.
            val intent = Intent(this, ExpertDetailActivity::class.java)
            intent.putExtra("medicalCommodityId", mExpertOrderDetailRes?.medicalCommodityId ?: "")
            intent.putExtra("medicalId", mExpertOrderDetailRes?.doctorId ?: "")
            startActivity(intent)


        }

        //去评价
        tv_evaluition.singleClick {
            mExpertOrderDetailRes?.let {
                // An order that already has an evaluation opens the chat instead. With no groupId
                // it opens the one-to-one chat, whose peer id is the doctorId with "mc" appended;
                // otherwise it opens the group chat.
                if (it.evaluation > 0) {
                    if (TextUtils.isEmpty(it.groupId)) {
                        ExpertChatActivity.start(this@ExpertOrderDetailActivity, "${it.doctorId}mc", 1, false, it.name?:"")
                    } else {
                        ExpertGroupChatActivity.start(this, it.groupId!!,  it.doctorId)
                    }
                } else {
                    // apply writes mEvaluation into the cached order object itself, then sends
                    // that same object to the presenter.
                    mPresenter.expertOrderEvalution(it.apply { evaluation = mEvaluation })
                }
            }
        }

        //咨询医生
        tv_toAsk.singleClick {
            // Stores the doctor's name and head image under the same "mc"-suffixed id that the
            // one-to-one chat below is opened with.
            ImUserInfoDaoHelper.saveImUserInfo(context = this@ExpertOrderDetailActivity,imUserInfo = IMUserInfo("${mExpertOrderDetailRes?.doctorId}mc","",mExpertOrderDetailRes?.name?:"",mExpertOrderDetailRes?.headImage?:"",false,false,false,"","","",true))
            // An empty or null groupId selects the one-to-one chat. Otherwise the group chat is
            // opened, and the non-null assertion cannot fail, because the groupId was just found
            // to be non-empty.
            if (TextUtils.isEmpty(mExpertOrderDetailRes?.groupId)) {
                ExpertChatActivity.start(this@ExpertOrderDetailActivity, "${mExpertOrderDetailRes?.doctorId}mc", 1, false, mExpertOrderDetailRes?.name?:"", mExpertOrderDetailRes?.headImage?:"", isFromOrder = "true")

            } else {
                ExpertGroupChatActivity.start(this, mExpertOrderDetailRes?.groupId!!,  mExpertOrderDetailRes?.doctorId)
            }
        }

        //回到首页
        tv_backToHome.singleClick {
            startActivity(Intent(this, ExpertHomePageActivity::class.java))
        }

        //问诊详情
        tv_askDetail.singleClick {
            // Same chat choice as the evaluate and ask buttons, but without saving IM user info
            // first.
            if (TextUtils.isEmpty(mExpertOrderDetailRes?.groupId)) {
                ExpertChatActivity.start(this@ExpertOrderDetailActivity, "${mExpertOrderDetailRes?.doctorId}mc", 1, false, mExpertOrderDetailRes?.name?:"")
            } else {
                ExpertGroupChatActivity.start(this, mExpertOrderDetailRes?.groupId!!,  mExpertOrderDetailRes?.doctorId)
            }
        }

    }

    /**
     * Last order returned by the presenter. It is null until the first response, and the handlers
     * guard against that with ?. or let.
     */
    internal var mExpertOrderDetailRes: ExpertOrderDetailRes? = null

    /**
     * Called after an evaluation succeeds. It notifies other pages that an order status changed,
     * then fetches the order again so the evaluate button's text and behavior update.
     */
    override fun expertOrderEvalution() {
        LiveDataBus.get()
                .with(LiveDataBus.KEY_ORDER_STATUS_NOTIFI)
                .setValue(true)
        if (intent.getStringExtra("orderNum") != null) {
            mPresenter.getExpertOrderDetail(intent.getStringExtra("orderNum")) //刷新最新状态
        }
    }

    @SuppressLint("SetTextI18n")
    override fun getExpertOrderDetail(res: ExpertOrderDetailRes) {
        mExpertOrderDetailRes = res
        // Each branch sets the full set of panel visibilities, so a status change on refresh fully
        // replaces the previous layout.
        when (res.status) {
            //待接诊
            201 -> {
                tv_status.text = "待接诊"
                tv_statusTip.text = "注意接收信息，问诊时间结束医生仍未回复系统将自动退款"
                tv_moneyTxt.text = "实付金额"
                iv_statusTip.setImageResource(R.mipmap.ic_dd_daiwenzheng)
                // This status runs no countdown, so any timer left from an earlier status is
                // stopped.
                mTimerFlowable?.dispose()
                ll_cancelTime.visibility = View.GONE
                ll_payMoudle.visibility = View.GONE
                ll_finishTime.visibility = View.GONE
                ll_payMoney.visibility = View.VISIBLE
                ll_toPayOrCancel.visibility = View.GONE
                ll_cancel.visibility = View.GONE
                ll_alreadyFinish.visibility = View.GONE
                ll_wenZhening.visibility = View.GONE
                ll_wait.visibility = View.GONE
            }
            //待支付
            101 -> {
                tv_status.text = "待支付"
                tv_statusTip.text = "请尽快完成支付，超时订单将自动关闭"
                tv_moneyTxt.text = "应付金额"
                iv_statusTip.setImageResource(R.mipmap.ic_dai_fu_kuan)
                ll_cancelTime.visibility = View.GONE
                ll_payMoudle.visibility = View.GONE
                ll_finishTime.visibility = View.GONE
                ll_payMoney.visibility = View.VISIBLE
                // Starts the payment countdown from the order's creation time. It may immediately
                // switch the page to the timed-out state.
                countDown(res.createTime) //开始倒计时
                ll_toPayOrCancel.visibility = View.VISIBLE
                ll_cancel.visibility = View.GONE
                ll_alreadyFinish.visibility = View.GONE
                ll_wenZhening.visibility = View.GONE
                ll_wait.visibility = View.GONE
            }
            //已取消
            402, 403, 404, 401 -> {
                tv_status.text = "已取消"
                // The four cancel statuses share one layout and differ only in the reason text.
                // Status 401 falls to else.
                when (res.status) {
                    402 -> tv_statusTip.text = "原因：超时未接诊退款中"
                    403 -> tv_statusTip.text = "原因：超时未接诊退款完成"
                    404 -> tv_statusTip.text = "原因：手动取消"
                    else -> {
                        tv_statusTip.text = "原因：超时未支付，系统自动关闭"
                    }
                }
                iv_statusTip.setImageResource(R.mipmap.ic_dd_yiquxiao)
                ll_cancelTime.visibility = View.VISIBLE
                ll_payMoudle.visibility = View.GONE
                ll_finishTime.visibility = View.GONE
                ll_payMoney.visibility = View.GONE
                ll_toPayOrCancel.visibility = View.GONE
                ll_cancel.visibility = View.VISIBLE
                ll_alreadyFinish.visibility = View.GONE
                ll_wenZhening.visibility = View.GONE
                ll_wait.visibility = View.GONE
                mTimerFlowable?.dispose()
            }
            //问诊中
            202 -> {
                tv_status.text = "问诊中"
                tv_statusTip.text = ""
                tv_moneyTxt.text = "实付金额"
                iv_statusTip.setImageResource(R.mipmap.ic_message_door)
                ll_cancelTime.visibility = View.GONE
                ll_payMoudle.visibility = View.VISIBLE
                ll_finishTime.visibility = View.GONE
                ll_payMoney.visibility = View.VISIBLE
                // The consultation countdown uses the server's systemTime, not the device clock,
                // to measure elapsed time since startTime.
                countDownAsking(res.startTime, res.systemTime)
                ll_toPayOrCancel.visibility = View.GONE
                ll_cancel.visibility = View.GONE
                ll_alreadyFinish.visibility = View.GONE
                ll_wenZhening.visibility = View.VISIBLE
                ll_wait.visibility = View.GONE
            }
            //已完成
            301 -> {
                tv_status.text = "已完成"
                tv_statusTip.text = "本次问诊已结束，祝您早日康复！"
                tv_moneyTxt.text = "实付金额"
                iv_statusTip.setImageResource(R.mipmap.ic_dingdan_wancheng)
                ll_cancelTime.visibility = View.GONE
                ll_payMoudle.visibility = View.VISIBLE
                ll_finishTime.visibility = View.VISIBLE
                ll_payMoney.visibility = View.VISIBLE
                ll_toPayOrCancel.visibility = View.GONE
                ll_cancel.visibility = View.GONE
                ll_alreadyFinish.visibility = View.VISIBLE
                // Only relabels the button. The evaluate handler itself checks evaluation again to
                // decide between chatting and submitting.
                if (res.evaluation > 0) {
                    tv_evaluition.text = "继续咨询"
                }
                ll_wenZhening.visibility = View.GONE
                ll_wait.visibility = View.GONE
                mTimerFlowable?.dispose()
            }
            else -> {
                // Any status not listed above is shown with the cancelled title and image, but
                // with the pay-method and finish-time rows visible.
                tv_status.text = "已取消"
                tv_statusTip.text = "原因：超时未支付，系统自动关闭"
                iv_statusTip.setImageResource(R.mipmap.ic_dd_yiquxiao)
                ll_cancelTime.visibility = View.GONE
                ll_payMoudle.visibility = View.VISIBLE
                ll_finishTime.visibility = View.VISIBLE
                ll_payMoney.visibility = View.GONE
                ll_toPayOrCancel.visibility = View.GONE
                ll_cancel.visibility = View.VISIBLE
                ll_alreadyFinish.visibility = View.GONE
                ll_wenZhening.visibility = View.GONE
                ll_wait.visibility = View.GONE
                mTimerFlowable?.dispose()
            }
        }
        // Runs after the status branch so that a deleted order hides every action row, whatever
        // the status branch showed.
        if (res.userDelete == 1) {
            //用户删除了订单
            ll_toPayOrCancel.visibility = View.GONE
            ll_cancel.visibility = View.GONE
            ll_alreadyFinish.visibility = View.GONE
            ll_wenZhening.visibility = View.GONE
            ll_wait.visibility = View.GONE
        }


        // Shows the placeholder image while the head image loads.
        Glide.with(this).load(res.headImage).placeholder(R.mipmap.ic_male).into(iv_profile)
        tv_finishTime.text = res.endTime //已结束的时间
        tv_name.text = res.name  //名字
        tv_role.text = res.title //职位
        tv_school.text = "${res.mechanism}·${res.department}" //医院·科室

        tv_type.text = res.typeName
        tv_department.text = res.department
        tv_endTime.text = res.endTime
        tv_serviceMoney.text = "${MoneyUtils.formatMoney(res.payAmount)}元"
        // A sex value of 1 shows one label, and any other value, null included, shows the other.
        tv_info.text = "${res.patientName} ${if (res.sex == 1) '男' else '女'} ${res.age}岁" //病人信息
        tv_idCard.text = res.idCard
        tv_description.text = res.diseaseDescription//问诊描述
        tv_orderNum.text = res.orderNum//订单号
        tv_downOrderTime.text = res.createTime//下单时间
        tv_cancelTime.text = res.updateTime//取消时间
        // The pay time is shown only when payChannel is present and non-zero; otherwise "--" is
        // shown.
        tv_payTime.text = if (res.payChannel != null && res.payChannel!! != 0) res.payTime else "--"//支付时间 未支付则显示--
        // When payChannel is null, tv_payWay is not updated and keeps its previous text. Channels
        // 1 and 2 share one label, 3 and 4 share another, and anything else shows "--".
        res.payChannel?.let {
            tv_payWay.text = when (it) {  //支付方式
                1 -> "支付宝支付"
                2 -> "支付宝支付"
                3 -> "微信支付"
                4 -> "微信支付"
                else -> "--"
            }
        }
        tv_price.text = LiveStreamUtil.getPriceStr(res.totalAmount)

    }

    /**
     * Counts down a 24-hour consultation window and finishes the order through the presenter once
     * it has passed. Both timestamps are converted to whole seconds before subtracting.
     */
    fun countDownAsking(time: String, systemTime: String) {
        mTimerFlowable?.dispose()
        // Example: a startTime one hour before systemTime gives totalS = 3600.
        var totalS = TimeUtil.dateToTimestamp(systemTime) / 1000 - TimeUtil.dateToTimestamp(time) / 1000
        val limit = 86400

        //判断是否超时
        if (totalS >= limit) {
            //已超时，则结束该问诊
            tv_status.text = "问诊已结束"
            // The finish request's callback, expertFinishOrder, fetches the detail again to redraw
            // the page.
            intent.getStringExtra("orderNum")?.let { mPresenter.expertFinishOrder(ExpertFinishOrderReq(it)) }
        } else {
            //开始倒计时
            val daojishi = limit - totalS - 1
            // With totalS = 3600, daojishi = 82799; the timer emits 0..82798 once a second on the
            // main thread, showing 82799 down to 1 seconds remaining. bindUntilEvent ends it when
            // the activity is destroyed.
            mTimerFlowable = Flowable.intervalRange(0, daojishi, 0, 1, TimeUnit.SECONDS)
                    .compose(SchedulerUtils.io2Main())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .doOnNext {
                        tv_status.text = "问诊中 ${Time(0, 0, (daojishi - it).toInt())}"
                    }
                    .doOnComplete {
                        // After the last tick, the order is finished and a general update event is
                        // posted on the bus.
                        tv_status.text = "已完成"
                        intent.getStringExtra("orderNum")?.let { mPresenter.expertFinishOrder(ExpertFinishOrderReq(it)) }
                        LiveDataBus.get()
                                .with(LiveDataBus.KEY_ACTIVITY_UPDATE)
                                .setValue(true)

                    }
                    .subscribe()
        }
    }

    /**
     * Presenter callback after finishing the order. It redraws the page from a fresh detail.
     */
    override fun expertFinishOrder() {
        intent.getStringExtra("orderNum")?.let { mPresenter.getExpertOrderDetail(it) } //成功后请求详情刷新页面数据
    }

    /**
     * Counts down a 1800-second payment window from createTime, measured against the device clock.
     */
    fun countDown(time: String) {
        mTimerFlowable?.dispose()

        // Example: an order created 10 minutes ago gives totalS = 600.
        var totalS = System.currentTimeMillis() / 1000 - TimeUtil.dateToTimestamp(time) / 1000
        val limit = 1800

        //判断是否超时
        if (totalS >= limit) {
            //已超时，则使该订单失效
            tv_status.text = "支付已超时"
            // Past the window, the pay button is disabled and hidden, and no timer is started. The
            // status shown still comes from the server until the next fetch.
            tv_toPay.isEnabled = false
            tv_toPay.visibility = View.GONE
            tv_statusTip.visibility = View.GONE
        } else {
            tv_toPay.isEnabled = true
            //开始倒计时
            val daojishi = limit - totalS
            // With totalS = 600, daojishi = 1200; the ticks show 1200 down to 1 seconds remaining.
            mTimerFlowable = Flowable.intervalRange(0, daojishi, 0, 1, TimeUnit.SECONDS)
                    .compose(SchedulerUtils.io2Main())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .doOnNext {
                        // mInAndSecTxt supplies the remaining-time text placed into the reminder.
                        tv_statusTip.text = "系统将在${Time(0, 0, (daojishi - it).toInt()).mInAndSecTxt}关闭该订单，请尽快支付"
                    }
                    .doOnComplete {
                        // Applies the same timed-out state as the branch above, then fetches the
                        // order so the server's new status can redraw the page.
                        tv_status.text = "支付已超时"
                        tv_toPay.isEnabled = false
                        tv_toPay.visibility = View.GONE
                        tv_statusTip.visibility = View.GONE
                        intent.getStringExtra("orderNum")?.let { mPresenter.getExpertOrderDetail(it) }
                        LiveDataBus.get()
                                .with(LiveDataBus.KEY_ACTIVITY_UPDATE)
                                .setValue(true)

                    }
                    .subscribe()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the shared timer when the activity is destroyed, in addition to bindUntilEvent.
        mTimerFlowable?.dispose()
    }

    /**
     * Called after a cancel succeeds. It notifies listeners, stops the payment countdown, then
     * redraws from a fresh detail.
     */
    override fun cancelExpertOrder() {
        LiveDataBus.get()
                .with(LiveDataBus.KEY_ORDER_STATUS_NOTIFI)
                .setValue(true)
        mTimerFlowable?.dispose()
        ToastUtils.show("订单取消成功")
        intent.getStringExtra("orderNum")?.let { mPresenter.getExpertOrderDetail(it) } //刷新订单详情页面
    }

    /**
     * Notifies other pages before closing, because the deleted order can no longer be shown here.
     */
    override fun deleteExpertOrder() {
        LiveDataBus.get()
                .with(LiveDataBus.KEY_ORDER_STATUS_NOTIFI)
                .setValue(true)
        ToastUtils.show("订单删除成功")
        finish()
    }

    /**
     * The presenter answers a pay or cancel press with the order's current status in res. A way
     * other than "pay" or "cancel" does nothing.
     */
    override fun checkExpertOrderStatus(res: ExpertOrderDetailRes, way: String) {
        when(way){
            "pay"->{
                // Only status 101 may proceed. Any other status shows a toast and fetches the
                // detail again so the page catches up.
                if(res.status == 101){
                    val intent = Intent(this,PicTxtToPayActivity::class.java)
                    // The payment page's order info is built from the cached
                    // mExpertOrderDetailRes, not from res; res is used only for the status check.
                    intent.putExtra("orderInfo",ExpertOrderRes(type = mExpertOrderDetailRes?.type,money = mExpertOrderDetailRes?.totalAmount,department = mExpertOrderDetailRes?.department,doctorName = mExpertOrderDetailRes?.name,orderNum = mExpertOrderDetailRes?.orderNum,createTime = mExpertOrderDetailRes?.createTime))
                    startActivity(intent)
                }
                else{
                    ToastUtils.show("订单已被支付")
                    if(intent.getStringExtra("orderNum") != null)
                        mPresenter.getExpertOrderDetail(intent.getStringExtra("orderNum")) //刷新最新状态
                }
            }
            "cancel"->{
                // Cancellation follows the same status check as payment and sends the cached
                // order, not res, to the presenter.
                if(res.status == 101){
                    mExpertOrderDetailRes?.let { mPresenter.cancelExpertOrder(it) }
                }
                else{
                    ToastUtils.show("订单已被支付")
                    if(intent.getStringExtra("orderNum") != null)
                        mPresenter.getExpertOrderDetail(intent.getStringExtra("orderNum")) //刷新最新状态
                }
            }

        }
    }
}

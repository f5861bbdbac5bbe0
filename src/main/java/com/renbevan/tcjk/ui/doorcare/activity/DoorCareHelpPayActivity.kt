/*
 * Shows one family-payment order, looked up by order number, and lets the viewer pay it or refuse
 * it. The flow is: initData picks the refused flag, then asks the presenter for details. The
 * presenter answers through doorCareGetOrderDetail, which fills the views and chooses a panel by
 * status. For a pending order it starts the ten-minute countdown and wires the pay and refuse
 * buttons. Those buttons call back into checkDoorCareOrderStatus or doorCareRefuse, and
 * mTimerFlowable is the single countdown that every terminal state disposes.
 */
package com.renbevan.tcjk.ui.doorcare.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.renbevan.basemodule.basedata.ShopRefuseEntity
import com.renbevan.basemodule.basedata.ShopRefuseOrderHelper
import com.renbevan.basemodule.utils.Time
import com.renbevan.basemodule.utils.TimeUtil
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.provider.SchedulerUtils
import com.renbevan.provider.data.healthy.request.DoorCareRefusePayReq
import com.renbevan.provider.data.healthy.response.DoorCareCreateOrderRes
import com.renbevan.provider.data.healthy.response.DoorCareOrderListRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.HealthBaseDialog
import com.renbevan.tcjk.ui.doorcare.presenter.DoorCareOrderPresenter
import com.renbevan.tcjk.ui.doorcare.presenter.IDoorCareOrderView
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.MoneyUtils
import com.renbevan.toast.ToastUtils
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_door_care_help_pay.*
import java.util.concurrent.TimeUnit

/**
 *@description  家人帮助支付页面
 */
@InitPresenter(DoorCareOrderPresenter::class)
class DoorCareHelpPayActivity : BaseMvpActivity<DoorCareOrderPresenter>(), IDoorCareOrderView {

    /**
     * Holds the last detail loaded by doorCareGetOrderDetail; the pay and refuse callbacks read it
     * instead of their own arguments, so it must be set before those buttons are used.
     */
    lateinit var mShopGetOrderDetailsRes: DoorCareOrderListRes.Data
    /**
     * Once true, doorCareGetOrderDetail shows the refused state whatever status the server
     * returns.
     */
    private var mIsRefuse = false
    /**
     * The running countdown subscription, or null before the first countdown; it is replaced on
     * each countdown call.
     */
    var mTimerFlowable: Disposable? = null
    override fun setContentLayoutId(): Int {
        return R.layout.activity_door_care_help_pay
    }

    companion object {
        private const val KEY_ORDER_NUMBER = "orderNum"
        private const val KEY_ORDER_STATUS = "isRefuse"

        /**
         * 通过orderNum
         */
        fun navigation(context: Context, orderNum: String?, isRefuse: Boolean = false) {
            // Order number and refused flag travel as extras under the two keys that initData
            // reads back.
            val intent: Intent?
            intent = Intent(context, DoorCareHelpPayActivity::class.java)
            // NEW_TASK lets a non-activity context start this screen; CLEAR_TOP drops any
            // activities stacked above an existing instance.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP

            val bundle = Bundle()
            bundle.putString(KEY_ORDER_NUMBER, orderNum)
            bundle.putBoolean(KEY_ORDER_STATUS, isRefuse)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }


    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val header_title = findViewById<TextView>(R.id.header_title)
        header_title.text = "代付详情"
        // The pay-success observer is registered before the detail request goes out.
        initView()
        initData()
    }

    private fun initData() {
        // With no order number nothing is loaded and the views keep their layout defaults.
        val orderNumber = intent.getStringExtra(KEY_ORDER_NUMBER)
        if (orderNumber != null) {
            //获取数据库的信息，判断已拒绝的包含当前订单，则展示已拒绝状态
            val shopOrderPayRefuseEntitysFromDao =
                ShopRefuseOrderHelper.getShopOrderPayRefuseEntitysFromDao(this)
            // A locally stored refusal for this order number wins over the intent extra; with a
            // null or empty list, the extra decides.
            shopOrderPayRefuseEntitysFromDao?.let {
                for (refuse in it) {
                    if (refuse.orderNum == orderNumber) {
                        mIsRefuse = true
                    }
                }
            }

            //如果是false，则去拿传入的isRefuse
            if (!mIsRefuse) {
                mIsRefuse = intent.getBooleanExtra(KEY_ORDER_STATUS, false)
            }
            // The reply arrives in doorCareGetOrderDetail.
            mPresenter.doorCareGetOrderDetail(orderNumber)
        }
    }

    private fun initView() {
        val liveDataBus =
            LiveDataBus.get().with(LiveDataBus.KEY_PAY_SUCCESS_UPDATE, Boolean::class.java)
        // Any posted value switches to the paid state, true or false alike, and stops the timer so
        // it cannot later overwrite the screen with the expired text.
        liveDataBus.observe(this, Observer<Boolean> {
            mTimerFlowable?.dispose()
            tv_status.visibility = View.VISIBLE
            tv_status.text = "家人已付款成功"
            ll_toPay.visibility = View.GONE
            tvPayTime.visibility = View.GONE
            tv_status.setBackgroundColor(resources.getColor(R.color.green0BC4BE))

        })
        // The pay panel stays hidden until a pending status or a running countdown shows it.
        ll_toPay.visibility = View.GONE
    }

    /**
     * 判断支付状态 如果待支付，则跳转支付页面，否则提示并刷新订单详情
     */
    override fun checkDoorCareOrderStatus(res: DoorCareOrderListRes.Data, way: String) {
        // Only the "pay" check is handled; other way values are ignored.
        when (way) {
            "pay" -> {
                // Status 101 is the pending state, the same value that shows the pay panel in
                // doorCareGetOrderDetail.
                if (res.status == 101) {
                    mShopGetOrderDetailsRes?.let {
                        // The payment screen gets an order summary built from the cached detail,
                        // with null text fields sent as empty strings.
                        val intent = Intent(this, DoorCarePayActivity::class.java)
                        intent.putExtra(
                            "orderInfo", DoorCareCreateOrderRes(
                                createTime = it.createTime ?: "",
                                department = it.department ?: "",
                                doctorName = it.doctorName ?: "",
                                money = it.totalAmount,
                                orderNum = it.orderNum ?: "",
                                projectName = it.projectName ?: ""
                            )
                        )
                        // Passed as the string "true", not a Boolean.
                        intent.putExtra("isHelp", "true")
                        startActivity(intent)
                    }
                } else if (res.status!! in 200..399) {
                    // Any status from 200 to 399 counts as paid; the detail is then reloaded so
                    // the panel reflects the server.
                    ToastUtils.show("订单已被支付")
                    mShopGetOrderDetailsRes?.let {
                        mPresenter.doorCareGetOrderDetail(it.orderNum)
                    }
                } else {
                    // Every other non-pending status is treated as cancelled and also triggers a
                    // reload.
                    ToastUtils.show("订单已被取消")
                    mShopGetOrderDetailsRes?.let { mPresenter.doorCareGetOrderDetail(it.orderNum) }
                }
            }
        }
    }


    @SuppressLint("SetTextI18n")
    override fun doorCareGetOrderDetail(res: DoorCareOrderListRes.Data) {
        Glide.with(this).load(res.headImage).placeholder(R.mipmap.ic_male).into(iv_profiles)
        tv_name.text = res.doctorName
        tv_role.text = res.title
        tv_school.text = "${res.mechanism}·${res.department}"
        tv_type.text = res.projectName
        // A refusal hides the pay panel and starts no countdown, so no timer runs for refused
        // orders.
        if (mIsRefuse) {
            tvPayTime.visibility = View.GONE
            tv_status.visibility = View.VISIBLE
            tv_status.text = "监护人拒绝付款"
            ll_toPay.visibility = View.GONE
        } else {
            // Statuses 5, 6 and any unlisted value give the same expired view; only 201 and 202
            // show the green paid banner.
            when (res.status) {
                // 待支付
                101 -> {
                    tvPayTime.visibility = View.VISIBLE
                    tv_status.visibility = View.GONE
                    ll_toPay.visibility = View.VISIBLE
                    countDown(res.createTime)
                    // Confirming the dialog sends a refuse request with the creator id, amount and
                    // order number; success arrives in doorCareRefuse.
                    tv_refusePay.singleClick {
                        val healthBaseDialog = HealthBaseDialog.newInstance(
                            null,
                            "确认拒绝代付",
                            true,
                            onClick = {
                                mPresenter.doorCareRefuse(
                                    DoorCareRefusePayReq(
                                        res.createId ?: "",
                                        res.payAmount.toString(),
                                        res.orderNum ?: ""
                                    )
                                )
                            }
                        )
                        healthBaseDialog.show(
                            supportFragmentManager,
                            "credits"
                        )

                    }

                    // Pay first rechecks status on the server instead of trusting this possibly
                    // stale res.
                    tv_toPay.singleClick {
                        mPresenter.checkDoorCareOrderStatus(res.orderNum, "pay")
                    }
                }
                5, 6 -> {
                    mTimerFlowable?.dispose()

                    tv_status.visibility = View.VISIBLE
                    tv_status.text = "消息已过期"
                    ll_toPay.visibility = View.GONE
                    tvPayTime.visibility = View.GONE
                }
                // 已付款
                201, 202 -> {
                    mTimerFlowable?.dispose()

                    tv_status.visibility = View.VISIBLE
                    tv_status.text = "家人已付款成功"
                    ll_toPay.visibility = View.GONE
                    tvPayTime.visibility = View.GONE
                    tv_status.setBackgroundColor(resources.getColor(R.color.green0BC4BE))
                }
                else -> {
                    mTimerFlowable?.dispose()
                    tv_status.visibility = View.VISIBLE
                    tv_status.text = "消息已过期"
                    ll_toPay.visibility = View.GONE
                    tvPayTime.visibility = View.GONE
                }
            }
        }
        // Cached only after the views are filled, so later reloads replace it.
        mShopGetOrderDetailsRes = res
        // The amount shown is payAmount, while the payment screen receives totalAmount.
        tv_money.text = MoneyUtils.formatSymbolMoney(res.payAmount)
    }

    override fun doorCareRefuse() {
        // Stops the countdown so its completion does not touch views of a finishing screen.
        mTimerFlowable?.dispose()
        // Recording the order number lets initData show the refused state when the order is opened
        // again.
        mShopGetOrderDetailsRes?.let {
            //记录已拒绝的订单
            ShopRefuseOrderHelper.updateShopOrderPayRefuseInfo(
                ShopRefuseEntity(
                    it.orderNum ?: "",
                    it.orderNum ?: ""
                ), this
            )
        }
        ToastUtils.show("你已拒绝付款")
        finish()
    }


    @SuppressLint("CheckResult", "SetTextI18n")
    fun countDown(time: String) {
        // Disposes any earlier timer so a reload of a pending order does not leave two countdowns
        // writing the label. Remaining seconds are 600 minus the time since creation; both sides
        // are divided by 1000, so the subtraction is in whole seconds. An order created 180 s ago
        // gets 600 − 180 = 420.
        mTimerFlowable?.dispose()
        //计算剩余时间
        val mTime =
            10 * 60 - (System.currentTimeMillis() / 1000 - TimeUtil.dateToTimestamp(time) / 1000)


        // 时间小于等于0，关闭支付功能
        if (mTime <= 0) {
            // An order older than ten minutes is shown expired at once and both buttons are
            // disabled.
            tvPayTime.text = "支付已超时"
            tvPayTime.visibility = View.GONE
            tv_toPay.isEnabled = false
            tv_refusePay.isEnabled = false
            tv_status.visibility = View.VISIBLE
            tv_status.text = "消息已过期"
            ll_toPay.visibility = View.GONE
        } else {
            // intervalRange emits 0 up to mTime − 1 at one-second steps starting now. It runs on
            // io and is delivered on the main thread, and it ends on destroy through
            // bindUntilEvent.
            tv_toPay.isEnabled = true
            tv_refusePay.isEnabled = true
            //倒计时逻辑
            mTimerFlowable = Flowable.intervalRange(
                0, mTime, 0, 1, TimeUnit.SECONDS

            ).compose(SchedulerUtils.io2Main()).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .doOnNext {//每隔一秒会回调一次
                    // Shows mTime − it, so with 420 the label counts 420, 419 … down to 1.
                    tvPayTime.text =
                        "支付剩余时间 ${Time(0, 0, (mTime - it).toInt()).toString()}"
                    tv_status.visibility = View.GONE
                    ll_toPay.visibility = View.VISIBLE

                }.doOnComplete {
                    tvPayTime.text = "支付已超时"
                    tvPayTime.visibility = View.GONE
                    tv_toPay.isEnabled = false
                    tv_refusePay.isEnabled = false
                    // Posts true under KEY_ACTIVITY_UPDATE so observers elsewhere learn the order
                    // expired.
                    LiveDataBus.get().with(LiveDataBus.KEY_ACTIVITY_UPDATE).value = true

                    tv_status.visibility = View.VISIBLE
                    tv_status.text = "消息已过期"
                    ll_toPay.visibility = View.GONE
                }.subscribe()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Also disposes the timer here, alongside the DESTROY binding.
        mTimerFlowable?.dispose()
    }
}

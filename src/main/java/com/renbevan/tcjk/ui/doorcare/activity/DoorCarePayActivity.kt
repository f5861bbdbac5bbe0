/*
 * Shows a created door-care order, lets the user pick WeChat or Alipay, and runs the payment while
 * counting down the time left to pay. The pay button asks DoorCareOrderPresenter for payment data;
 * doorCarePay gets it back and starts the chosen SDK. Success can arrive three ways: the Alipay
 * callback, a PayEvent on EventBus, or updataOrderState after the onResume poll. The shared
 * activePayOrder flag lets only the first of these act. The "isHelp" extra switches every exit
 * path to just finishing.
 */
package com.renbevan.tcjk.ui.doorcare.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import com.renbevan.basemodule.utils.Time
import com.renbevan.basemodule.utils.TimeUtil
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.provider.SchedulerUtils
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.healthy.response.DoorCareCreateOrderRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.PayEvent
import com.renbevan.tcjk.helper.PayHelper
import com.renbevan.tcjk.ui.dialog.HealthBaseDialog
import com.renbevan.tcjk.ui.doorcare.presenter.DoorCareOrderPresenter
import com.renbevan.tcjk.ui.doorcare.presenter.IDoorCareOrderView
import com.renbevan.tcjk.ui.shop.activity.ShopBuySuccessActivity
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.PriceUtil
import com.renbevan.toast.ToastUtils
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_door_care_pay.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.util.concurrent.TimeUnit

@InitPresenter(values = [DoorCareOrderPresenter::class])
class DoorCarePayActivity : BaseMvpActivity<DoorCareOrderPresenter>(), IDoorCareOrderView {
    /**
     * Rebuilt on each back press. The "leave" action posts on the pay-success bus, which this
     * activity also observes, so leaving finishes it too.
     */
    var mMedicineDialog: HealthBaseDialog? = null
    /**
     * Holds the running countdown so that a new countdown or onDestroy can dispose of it.
     */
    var mTimerFlowable: Disposable? = null
    private var mExpertOrderRes: DoorCareCreateOrderRes? = null
    /**
     * Set when payment data arrives and cleared by the first success report. This keeps the
     * success screen and the success tracking to one run per payment.
     */
    private var activePayOrder = false

    /**
     * At most one of these two flags is true, since each toggle clears the other. Both can be
     * false, and then the pay button does nothing. WeChat starts selected.
     */
    var isAliPay = false
    var isWeChatPay = true

    private fun trackPaySuccess() {
        ZGEvent.track(
            applicationContext,
            ZGEvent.door_pay_success_event,
            JSONObject().put(ZGEvent.pay_success_way, if (isWeChatPay) "微信" else "支付宝")
        )
    }

    /**
     * With the default type 0 it logs the first reason label; any other value logs the second.
     */
    private fun trackPayFail(type: Int = 0) {
        ZGEvent.track(
            applicationContext,
            ZGEvent.door_pay_fail_event,
            JSONObject().put(ZGEvent.pay_fail_reason, if (type == 0) "取消支付" else "余额不足")
        )
    }

    /**
     * Called with the presenter's payment data for the channel chosen on the pay button. It arms
     * activePayOrder before starting the SDK.
     */
    override fun doorCarePay(res: String) {
        activePayOrder = true
        when {
            isWeChatPay -> {
                // Only failure is handled here. WeChat success is picked up by onPayEvent or by
                // the onResume poll through updataOrderState.
                PayHelper.startWXPay(this@DoorCarePayActivity, res) { success ->
                    if (!success) {
                        ToastUtils.show("支付失败")
                    }
                }
            }
            isAliPay -> {
                // The Alipay SDK is started only inside the permission callback, after
                // READ_PHONE_STATE is requested.
                requestPermission(arrayOf(Manifest.permission.READ_PHONE_STATE)) {
                    PayHelper.startAliPay(this, res) { success ->
                        if (!success) {
                            trackPayFail()
                            ToastUtils.show("支付失败")
                        } else if (activePayOrder) {
                            activePayOrder = false
                            trackPaySuccess()
                            if (intent.getStringExtra("isHelp") != null) {
                                LiveDataBus.get().with(LiveDataBus.KEY_PAY_SUCCESS_UPDATE).value = true
                                finish()
                            } else {
                                val intent = Intent(this, ShopBuySuccessActivity::class.java)
                                intent.putExtra("from", "doorCare")
                                startActivity(intent)
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Delivered on the main thread. It is registered in initView and unregistered in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayEvent(event: PayEvent) {
        // Success can be reported by this event, the Alipay callback and updataOrderState; only the
        // first report for a payment runs the success branch.
        if (event.result) {
            if (!activePayOrder) return
            activePayOrder = false
            trackPaySuccess()
            if (intent.getStringExtra("isHelp") != null) {
                LiveDataBus.get().with(LiveDataBus.KEY_PAY_SUCCESS_UPDATE).value = true
                finish()
            } else {
                val intent = Intent(this, ShopBuySuccessActivity::class.java)
                intent.putExtra("from", "doorCare")
                startActivity(intent)
            }
        } else {
            // A failed event is tracked with the default reason. activePayOrder is left set, so a
            // later success can still be handled.
            trackPayFail()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun setContentLayoutId() = R.layout.activity_door_care_pay

    @SuppressLint("SetTextI18n")
    private fun initView(){
        EventBus.getDefault().register(this)
        // Any post on this key finishes the activity, whatever the value. This includes posts made
        // by this activity's own success and leave paths.
        LiveDataBus.get().with(LiveDataBus.KEY_PAY_SUCCESS_UPDATE, Boolean::class.java/*这里可以传数据类型*/).observe(this, Observer {
            finish()
        })
        // Null when the extra is missing or of another type. In that case the order views and the
        // countdown are skipped.
        mExpertOrderRes = intent.getSerializableExtra("orderInfo") as? DoorCareCreateOrderRes

        mExpertOrderRes?.let {

            header_title.text = "上门服务支付"
            tv_price.text = PriceUtil.getPriceStrNoMoney(it.money, isAddUnit = false)
            tv_doctorName.text = it.doctorName
            tv_department.text = it.department
            countDown(it.createTime!!)
            tv_type.text = it.projectName
        }

        // Tapping the selected icon clears the selection. Tapping the other icon selects it and
        // clears the first one.
        ivWeChat.singleClick {
            if (isWeChatPay) {
                ivWeChat.setImageDrawable(getDrawable(R.mipmap.ic_unselect))
                isWeChatPay = false
            } else {
                ivWeChat.setImageDrawable(getDrawable(R.mipmap.ic_select))
                ivAliPay.setImageDrawable(getDrawable(R.mipmap.ic_unselect))
                isWeChatPay = true
                isAliPay = false
            }
        }

        ivAliPay.singleClick {
            if (isAliPay) {
                ivAliPay.setImageDrawable(getDrawable(R.mipmap.ic_unselect))
                isAliPay = false
            } else {
                ivAliPay.setImageDrawable(getDrawable(R.mipmap.ic_select))
                ivWeChat.setImageDrawable(getDrawable(R.mipmap.ic_unselect))
                isAliPay = true
                isWeChatPay = false
            }
        }

        tvSurePay.singleClick {

            // The Alipay branch sets payChannel to 1 and the WeChat branch sets it to 3. Only the
            // branch whose flag is set and whose check passes sends the order.
            if (isAliPay && PayHelper.checkAliPay(this)) {
                mExpertOrderRes!!.payChannel = 1
                mPresenter.doorCarePay(mExpertOrderRes!!)
            }
            if (isWeChatPay && PayHelper.checkWxPay(this)) {
                mExpertOrderRes!!.payChannel = 3
                mPresenter.doorCarePay(mExpertOrderRes!!)
            }

        }

        iv_back.singleClick {
            if (intent.getStringExtra("isHelp") != null) {
                finish()
            } else {
                mMedicineDialog = HealthBaseDialog.newInstance("",
                        "订单已生成，请在30分钟内完成支付，超时系统将自动取消",
                        true,
                        "继续支付",
                        "确认离开", {
                    // Finishes this activity through its own bus observer, then opens the order
                    // list.
                    LiveDataBus.get().with(LiveDataBus.KEY_PAY_SUCCESS_UPDATE).value = true
                    startActivity(Intent(this,DoorCareListActivity::class.java))
                }) { mMedicineDialog?.dismiss() }
                mMedicineDialog?.show(this.supportFragmentManager,"medicine")
            }
        }
    }

    override fun onBackPressed() {
        if (intent.getStringExtra("isHelp") != null) {
            finish()
        } else {
            mMedicineDialog = HealthBaseDialog.newInstance("",
                    "订单已生成，请在30分钟内完成支付，超时系统将自动取消",
                    true,
                    "继续支付",
                    "确认离开", {
                LiveDataBus.get().with(LiveDataBus.KEY_PAY_SUCCESS_UPDATE).value = true
                val intent = Intent(this,DoorCareListActivity::class.java)
                startActivity(intent)
            }) { mMedicineDialog?.dismiss() }
            mMedicineDialog?.show(this.supportFragmentManager,"medicine")
        }
    }

    /**
     * Example: an order created 100 s ago in the normal 30-minute mode gives 1800 - 100 = 1700
     * ticks. The label counts down from 1700 s to 1 s, then completion marks the order as timed
     * out.
     */
    fun countDown(time: String) {
        mTimerFlowable?.dispose()
        val orderCreateTime = TimeUtil.dateToTimestamp(time)
        val currentTime = System.currentTimeMillis() / 1000
        // orderCreateTime is in milliseconds and is divided here, so both values are whole
        // seconds. A clock behind the creation time makes this negative, which lengthens the
        // window.
        val second = currentTime - orderCreateTime / 1000

        // Help orders get a 10-minute payment window; all others get 30 minutes.
        val  minute = if (intent.getStringExtra("isHelp") != null) {
            10
        }else{
            30
        }

        // Once the window has passed, no timer starts and the pay button stays disabled.
        if (second >= minute * 60) {
            tvPayTime.text = "支付已超时"
            tvSurePay.isEnabled = false

        } else {
            tvSurePay.isEnabled = true
            val countDownTime = minute * 60 - second
            // intervalRange emits countDownTime values from 0 with no initial delay, one per
            // second. Subtracting each value from countDownTime gives the seconds left to show.
            // The subscription is also tied to the DESTROY event.
            mTimerFlowable = Flowable.intervalRange(0, countDownTime, 0, 1, TimeUnit.SECONDS)
                    .compose(SchedulerUtils.io2Main())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .doOnNext { tvPayTime.text = "请在${Time(0, 0, (countDownTime - it).toInt()).mInAndSecTxt}内完成支付，超时订单将自动取消 " }
                    .doOnComplete {
                        tvPayTime.text = "支付已超时"
                        tvSurePay.isEnabled = false
                        // Tells other observers of KEY_ACTIVITY_UPDATE that this order's pay
                        // window has ended.
                        LiveDataBus.get().with(LiveDataBus.KEY_ACTIVITY_UPDATE).value = true
                    }
                    .subscribe()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown. After disposal its callbacks no longer touch the views.
        mTimerFlowable?.dispose()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs 400 ms after returning to the screen, for example from a payment app. It asks the
        // presenter for the order's pay state only while a payment is pending. A missing order
        // number is sent as an empty string.
        tvSurePay.postDelayed({
            if (activePayOrder && mExpertOrderRes != null) {
                mPresenter.getOrderPayState(mExpertOrderRes!!.orderNum ?: "")
            }
        }, 400)
    }

    override fun updataOrderState(state: Int) {
        // Only state 1 counts as paid, and only while a payment is pending. Other states leave the
        // flag set, so a later poll or event can still succeed.
        if (state == 1 && activePayOrder) {
            activePayOrder = false
            trackPaySuccess()
            if (intent.getStringExtra("isHelp") != null) {
                LiveDataBus.get().with(LiveDataBus.KEY_PAY_SUCCESS_UPDATE).value = true
                finish()
            } else {
                val intent = Intent(this, ShopBuySuccessActivity::class.java)
                intent.putExtra("from", "doorCare")
                startActivity(intent)
            }
        }
    }

}

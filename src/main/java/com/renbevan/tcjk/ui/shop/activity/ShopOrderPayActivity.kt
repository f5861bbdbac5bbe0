/*
 * Runs the payment screen for a shop order passed in through the intent. It shows the amount and
 * item count, lets the user pick one of two payment channels, asks the presenter for a payment
 * string, and passes that string to the matching PayHelper call. The activePayOrder flag links the
 * success paths: the Alipay callback, an EventBus PayEvent and the order-state poll after
 * onResume. The flag is set when a payment string arrives, and the first of these paths to see
 * success clears it, so the success tracking and navigation run once per payment. A 600-second
 * countdown from the order's creation time disables the pay button when it ends.
 */
package com.renbevan.tcjk.ui.shop.activity

import android.Manifest
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.Observer

import com.renbevan.basemodule.utils.Time
import com.renbevan.basemodule.utils.TimeUtil
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.SchedulerUtils.io2Main
import com.renbevan.provider.singleClick
import com.renbevan.provider.constant.ZGEvent
import com.renbevan.provider.data.healthy.response.ShopCreateOrderRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.PayEvent
import com.renbevan.tcjk.helper.PayHelper
import com.renbevan.tcjk.ui.dialog.HealthBaseDialog
import com.renbevan.tcjk.ui.shop.presenter.IShopOrderView
import com.renbevan.tcjk.ui.shop.presenter.ShopOrderPresenter
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.MoneyUtils
import com.renbevan.toast.ToastUtils
import com.trello.rxlifecycle2.android.ActivityEvent

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_shop_order_pay.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

@InitPresenter(values = [ShopOrderPresenter::class])
class ShopOrderPayActivity : BaseMvpActivity<ShopOrderPresenter>(), IShopOrderView {
    /**
     * True from the moment a payment string arrives until one success path consumes it. Every
     * success path checks it first.
     */
    private var activePayOrder = false
    var mCreateOrderRes: ShopCreateOrderRes? = null
    /**
     * The toggles keep at most one of the two channel flags true, but both can be false after a
     * deselect, and then the pay button sends nothing. WeChat starts selected.
     */
    var isAliPay = false
    /**
     * Holds the countdown's subscription. countDown disposes it before starting a new timer, and
     * onDestroy disposes it too.
     */
    var mTimerFlowable: Disposable? = null
    var isWeChatPay = true

    override fun setContentLayoutId(): Int {
        return R.layout.activity_shop_order_pay
    }

    override fun keepStatusBarHeight(): Boolean {
        return false
    }

    /**
     * The flag is set before launching payment so that later confirmations are accepted. The
     * WeChat callback only reports failure here; its success arrives through onPayEvent or the
     * onResume poll.
     */
    override fun shopPayOrder(res: String) {
        activePayOrder=true;
        if (isWeChatPay) {
            PayHelper.startWXPay(this, res) { b: Boolean ->
                if (!b) {
                    ToastUtils.show("支付失败")
                }
            }
        } else if (isAliPay) {
            // The Alipay payment starts only from inside the permission request's callback.
            requestPermission(arrayOf(Manifest.permission.READ_PHONE_STATE)) {
                PayHelper.startAliPay(this@ShopOrderPayActivity, res) { aBoolean: Boolean ->
                    if (!aBoolean) {
                        ToastUtils.show("支付失败")
                        trackPayFail()
                    } else if (activePayOrder) {
                        activePayOrder = false
                        trackPaySuccess()
                        // Any value for the "isHelp" extra means: broadcast success and close this
                        // screen. Without it, the success screen opens while this activity stays
                        // in the stack.
                        if (null != intent.getStringExtra("isHelp")) {
                            LiveDataBus.get().with(LiveDataBus.KEY_PAY_SUCCESS_UPDATE).setValue(true)
                            finish()
                        } else {
                            val intent = Intent(this@ShopOrderPayActivity, ShopBuySuccessActivity::class.java)
                            startActivity(intent)
                        }
                    }
                }
            }
        }
    }

    private fun trackPaySuccess() {
        ZGEvent.track(applicationContext, ZGEvent.shop_pay_success_event, JSONObject().put(ZGEvent.pay_success_way, if (isWeChatPay) "微信" else "支付宝"))
    }

    /**
     * Every call in this class uses the default of 0, so the first reason label is the one
     * recorded.
     */
    private fun trackPayFail(errorType: Int = 0) {
        ZGEvent.track(applicationContext, ZGEvent.shop_pay_fail_event, JSONObject().put(ZGEvent.pay_fail_reason, if (errorType == 0) "取消支付" else "余额不足"))
    }

    /**
     * This runs on the main thread. A failed result is tracked even when no payment is active.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayEvent(event: PayEvent) {
        if (event.result) {
            if (!activePayOrder) return
            activePayOrder = false
            trackPaySuccess()
            if (null != intent.getStringExtra("isHelp")) {
                LiveDataBus.get().with(LiveDataBus.KEY_PAY_SUCCESS_UPDATE).setValue(true)
                finish()
            } else {
                startActivity(Intent(this@ShopOrderPayActivity, ShopBuySuccessActivity::class.java))
            }
        } else {
            trackPayFail()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initData must run first, because it registers with EventBus and loads the order that the
        // views and the pay button rely on.
        initData()
        initView()
    }


    private fun initData() {
        EventBus.getDefault().register(this)
        // The cast throws if the "order" extra is missing or has another type. money and
        // createTime are force-unwrapped, so both must be present.
        mCreateOrderRes = intent.getSerializableExtra("order") as ShopCreateOrderRes
        tv_price.text = MoneyUtils.formatSymbolMoney(mCreateOrderRes?.money!!)
        tv_count.text = "共${mCreateOrderRes?.number}件商品"
        countDown(mCreateOrderRes?.createTime!!)
    }

    private fun initView() {

        // Any value posted under this key closes the screen, including the value this activity
        // posts itself on success.
        LiveDataBus.get().with(LiveDataBus.KEY_PAY_SUCCESS_UPDATE, Boolean::class.java).observe(this, Observer {
            finish()
        })


        // The channel checks are separate ifs, but the toggles leave at most one flag set, so at
        // most one request goes out. The payment channel (1 for Alipay, 3 for WeChat) is written
        // onto the shared order object before it is sent.
        tvSurePay.singleClick {
            if (isAliPay) {
                if (PayHelper.checkAliPay(this)) {
                    mCreateOrderRes!!.payChannel = 1
                    mPresenter.shopPayOrder(mCreateOrderRes!!)
                }
            }
            if (isWeChatPay) {
                if (PayHelper.checkWxPay(this)) {
                    mCreateOrderRes!!.payChannel = 3
                    mPresenter.shopPayOrder(mCreateOrderRes!!)
                }
            }
        }
        // Tapping the selected channel clears it and leaves none selected. Tapping the other
        // channel selects it and clears the first.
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
        // The back arrow and the system back button show the same confirmation. Confirming opens
        // the order list and finishes this screen.
        iv_back.singleClick {
            HealthBaseDialog.newInstance("", "订单还未支付，确认暂不购买", true, onClick = {
                var intent = Intent(this, ShopMyOrdersActivity::class.java)
                startActivity(intent)
                finish()
            }).show(supportFragmentManager, "medicine")
        }
        LiveDataBus.get().with(LiveDataBus.KEY_PAY_SUCCESS_UPDATE, Boolean::class.java).observe(this, Observer {
            finish()
        })
    }

    override fun onBackPressed() {
        HealthBaseDialog.newInstance("", "订单还未支付，确认暂不购买", true, onClick = {
            var intent = Intent(this, ShopMyOrdersActivity::class.java)
            startActivity(intent)
            finish()

        }).show(supportFragmentManager, "medicine")
    }

    /**
     * Both times are divided by 1000 to give whole seconds elapsed. For example, an order created
     * 100 s ago gives interval 100, and the timer emits 0 to 499, one per second from the start.
     * The label shows 500 down to 1 remaining, then completion marks the order as timed out.
     */
    fun countDown(time: String) {
        mTimerFlowable?.dispose()

        val orderTime=TimeUtil.dateToTimestamp(time)
        val interval=System.currentTimeMillis()/1000-orderTime/1000
        val bindTime= 600L
        // An order 600 s or older gets no timer; the button is simply disabled.
        if (interval>=bindTime){
            tvPayTime.text="支付已超时"
            tvSurePay.isEnabled=false
        }else{
            tvSurePay.isEnabled=true
            mTimerFlowable = Flowable.intervalRange(0, bindTime - interval, 0, 1, TimeUnit.SECONDS)
                    .compose(io2Main())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .doOnNext { number: Long ->
                        tvPayTime.text = "支付剩余时间 " + Time(0, 0, (bindTime - interval - number).toInt()).toString()
                    }
                    .doOnComplete {
                        tvPayTime.text = "支付已超时"
                        tvSurePay.isEnabled = false
                        // When the timeout is reached, true is posted under the activity-update
                        // key.
                        LiveDataBus.get().with(LiveDataBus.KEY_ACTIVITY_UPDATE).setValue(true)
                    }
                    .subscribe()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mTimerFlowable?.dispose()
        EventBus.getDefault().unregister(this)
    }

    private val SDK_PAY_FLAG = 1

    private val SDK_AUTH_FLAG = 2

    /**
     * 400 ms after the screen resumes, for example on return from a payment app, this polls the
     * state of the first order number while a payment is active.
     */
    override fun onResume() {
        super.onResume()
        tvSurePay.postDelayed({
            if (activePayOrder&&mCreateOrderRes != null && mCreateOrderRes!!.orderNums != null && mCreateOrderRes!!.orderNums.isNotEmpty()) {
                mPresenter.getOrderPayState(mCreateOrderRes!!.orderNums[0])
            }
        },400)

    }


    /**
     * Only state 1 counts as paid. Any other state leaves the flag set, so the next resume polls
     * again.
     */
    override fun updataOrderState(state: Int) {
        if (state==1 && activePayOrder){
            activePayOrder = false
            trackPaySuccess()
            if (null != intent.getStringExtra("isHelp")) {
                LiveDataBus.get().with(LiveDataBus.KEY_PAY_SUCCESS_UPDATE).setValue(true)
                finish()
            } else {
                startActivity(Intent(this@ShopOrderPayActivity, ShopBuySuccessActivity::class.java))
            }
        }
    }

}

/*
 * Shows a payment screen for the order passed in the intent, where the user picks WeChat or Alipay
 * and submits. A countdown from the order's start time disables submitting once the timeout has
 * passed. Submitting asks the presenter for pay data, and the presenter hands it back to
 * activePayOrder, which launches the chosen SDK through PayHelper. The presenter later reports the
 * order state to updataOrderState, which closes the screen on success. onResume restarts the
 * countdown and, after a non-Alipay payment has started, queries the order state again.
 */
package com.renbevan.tcjk.ui.market.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.renbevan.basemodule.common.BaseApplication
import com.renbevan.basemodule.utils.Time
import com.renbevan.basemodule.utils.TimeUtil
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.singleClick
import com.renbevan.provider.SchedulerUtils
import com.renbevan.provider.constant.UmengEvent
import com.renbevan.provider.data.healthy.request.PayOrderReq
import com.renbevan.provider.utils.Logger
import com.renbevan.tcjk.R
import com.renbevan.tcjk.constant.Constant
import com.renbevan.tcjk.eventbus.PayEvent
import com.renbevan.tcjk.helper.PayHelper
import com.renbevan.tcjk.ui.market.bean.PayBean
import com.renbevan.tcjk.ui.market.presenter.IPayView
import com.renbevan.tcjk.ui.market.presenter.PayPresenter
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.MoneyUtils
import com.renbevan.toast.ToastUtils
import com.trello.rxlifecycle2.android.ActivityEvent
import com.umeng.analytics.MobclickAgent

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable

import java.util.HashMap
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_pay.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PayActivity :BaseMvpActivity<PayPresenter>(),IPayView{

    companion object {
        /**
         * The extra keys must match the ones onCreate reads, and PayBean must be Parcelable
         * because onCreate reads it with getParcelableExtra.
         */
        fun start(context: Context, payBean: PayBean, openWay: Int) {
            val intent = Intent(context, PayActivity::class.java)
            intent.putExtra("payBean", payBean)
            intent.putExtra("openWay",openWay)
            context.startActivity(intent)
        }
    }
    /**
     * Becomes true once pay data has arrived and an SDK launch was attempted. onResume checks it
     * before polling, and a failure clears it.
     */
    private var activePayOrder = false
    private var isPaySuccess = false
    /**
     * Holds the running countdown so it can be disposed before a restart, leaving only one timer
     * writing to tvPayTime.
     */
    private var mTimerFlowable: Disposable? = null
    private var payBean:PayBean?=null
    private var openWay = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MobclickAgent.onEvent(this, UmengEvent.offerlove_orderSettlementPage_count, HashMap<String,String>().apply{
            put("userId", (application as BaseApplication).mUserInfoRes.userId)
        })
        EventBus.getDefault().register(this)
        // If the extra is missing, payBean stays null, and later code falls back to an amount of 0
        // or an empty order number.
        payBean = intent.getParcelableExtra("payBean")
        openWay = intent.getIntExtra("openWay",1)
        // The presenter must exist before the pay button's click handler can run.
        initPresenter()
        initView()
    }

    private fun initPresenter(){
        mPresenter = PayPresenter(this)
        mPresenter.lifecycleProvider = this
        mPresenter.mRootView = this
    }
    fun initView() {
        tvPrice.text = MoneyUtils.formatSymbolMoney(payBean?.payAmount ?: 0)
        countDown()
        layout_weixin.setOnClickListener {
            ct_weixin.isChecked = true
            ct_ali.isChecked = false
        }
        layout_ali.setOnClickListener {
            ct_weixin.isChecked = false
            ct_ali.isChecked = true
        }
        tvSurePay.singleClick({
            MobclickAgent.onEvent(this, UmengEvent.offerlove_orderSettlementSubmit_clickCount)
            // Alipay keeps channel 1 and WeChat switches to 3. If neither option is checked, no
            // request is sent.
            var payChannel = 1
            if (ct_weixin.isChecked) {
                payChannel = 3
                if (PayHelper.checkWxPay(this)) {
                    mPresenter.activePayOrder(PayOrderReq(payChannel, payBean?.orderNum ?: ""));
                }
            } else if (ct_ali.isChecked) {
                if (PayHelper.checkAliPay(this)) {
                    // For Alipay, the order request is sent only from the callback passed to
                    // requestPermission.
                    requestPermission(arrayOf(Manifest.permission.READ_PHONE_STATE), {
                        mPresenter.activePayOrder(PayOrderReq(payChannel, payBean?.orderNum ?: ""));
                    })
                }
            }
        }, 2000)
    }


    fun countDown() {
        mTimerFlowable?.dispose()
        // Both the start time and the current time are converted to whole seconds so they can be
        // subtracted directly.
        val executeTime =TimeUtil.dateToTimestamp(payBean?.startTime?:"")/1000
        val currentTime = System.currentTimeMillis()/1000
        val pastTime= currentTime -executeTime
        // If PAY_TIMEOUT is 15, the limit is 900 s. With 300 s already elapsed, the check fails
        // and daojishi becomes 600.
        if(pastTime>= Constant.PAY_TIMEOUT*60){
            tvPayTime.text = "支付已超时"
            tvSurePay.isEnabled =false
            return
        }
        tvSurePay.isEnabled = true
        val daojishi = Constant.PAY_TIMEOUT*60 - pastTime
        // intervalRange emits 0 through daojishi-1, one value per second, starting at once. The
        // label shows daojishi minus the value, so it counts 600 down to 1. Completion then marks
        // the payment as timed out. Binding to DESTROY ends the timer with the activity.
        mTimerFlowable = Flowable.intervalRange(0, daojishi, 0, 1, TimeUnit.SECONDS)
                .compose(SchedulerUtils.io2Main())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .doOnNext {
                    Logger.d("PayActivity", "aLong=$it")
                    tvPayTime.text = getString(R.string.pay_timeout_time, Time(0, 0, (daojishi - it).toInt()).toString())
                }
                .doOnComplete {
                    tvPayTime.text = "支付已超时"
                    tvSurePay.isEnabled = false
                }
                .subscribe()
    }

    override fun keepStatusBarHeight(): Boolean {
       return false
    }

    override fun setContentLayoutId(): Int {
        return R.layout.activity_pay
    }

    override fun onResume() {
        super.onResume()
        countDown()
        // Alipay is excluded because its SDK callback already queries the order state.
        if (activePayOrder && payBean!=null && !ct_ali.isChecked) {
            mPresenter.getOrderPayState(payBean!!.orderNum);
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mTimerFlowable?.dispose()
        EventBus.getDefault().unregister(this)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayEvent(event: PayEvent) {
        // Hides the loading shown before the WeChat launch. Only WeChat events update
        // isPaySuccess.
        dismissLoading()
        //如果是微信推送
        if(event.payway == "weixin"){
            isPaySuccess = event.result
        }
    }

    /**
     * Called by the presenter with the pay string, which is handed unchanged to the SDK of the
     * checked option.
     */
    override fun activePayOrder(res: String) {
        activePayOrder = true
        //微信支付
        if (ct_weixin.isChecked) {
            showLoading()
            PayHelper.startWXPay(this,res){success->
                if(!success){
                    dismissLoading()
                    ToastUtils.show("支付失败")
                    // Clearing the flag stops onResume from polling for a payment that never
                    // started.
                    activePayOrder =false
                }
            }
        }else if(ct_ali.isChecked){
            showLoading()
            PayHelper.startAliPay(this,res){success->
                dismissLoading()
                isPaySuccess =success
                // The order state is queried whether the SDK reports success or not, so the
                // server's state decides the outcome.
                mPresenter.getOrderPayState(payBean!!.orderNum)
            }
        }

    }

    override fun updataOrderState(state: Int) {
        // State 1 counts as paid. The LiveDataBus post lets observers refresh before this screen
        // closes.
        if (state == 1) {
            ToastUtils.show("支付成功，感谢你的爱心")
            LiveDataBus.get().with(LiveDataBus.KEY_PAY_SUCCESS_UPDATE).value = true
            finish()
        } else {
            ToastUtils.show("支付失败")
            // Resetting the flag stops further polling on the next onResume.
            activePayOrder = false

        }
    }

}

/*
 * Runs the checkout screen for a prescription order: it reads the order from the launching Intent,
 * shows its price, and counts down the 30-minute payment window from the order's createTime. The
 * user picks WeChat or Alipay, and the presenter places the payment order. The SDK is then
 * launched with the returned string. The success screen opens once, from the first of three
 * sources to confirm payment: the Alipay callback, the WeChat PayEvent, or an order-state poll in
 * onResume. The shared activePayOrder flag guards this.
 */
package com.renbevan.tcjk.ui.prescription.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import com.renbevan.basemodule.utils.Time
import com.renbevan.basemodule.utils.TimeUtil
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.SchedulerUtils
import com.renbevan.provider.data.healthy.response.YfCreatOrderRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.eventbus.PayEvent
import com.renbevan.tcjk.helper.PayHelper
import com.renbevan.tcjk.ui.dialog.HealthBaseDialog
import com.renbevan.tcjk.ui.prescription.presenter.IPrescriptionView
import com.renbevan.tcjk.ui.prescription.presenter.PrescriptionPresenter
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.MoneyUtils
import com.renbevan.toast.ToastUtils
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_prescription_pay.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

/**
 * 开方支付
 */
@InitPresenter(values = [PrescriptionPresenter::class])
class PrescriptionPayActivity : BaseMvpActivity<PrescriptionPresenter>(), IPrescriptionView {

    /**
     * Holds the countdown subscription; countDown disposes the old one before starting again, so
     * repeated onResume calls never run two timers.
     */
    private var mTimerFlowable: Disposable? = null
    private var mIsPaySuccess = false
    private var mPayBean: YfCreatOrderRes? = null
    /**
     * Picks what "确认离开" does: from order confirm it opens the orders list, otherwise it just
     * finishes.
     */
    private var mOpenWay = KEY_OPEN_WAY_FROM_ORDER_CONFIRM

    // 在开启方式从确认订单或者订单详情页去支付,需要判断是否发起支付订单
    private var activePayOrder = false

    override fun setContentLayoutId(): Int {
        return R.layout.activity_prescription_pay
    }

    override fun initActivityView() {
        header_title.text = "订单结算"

        // 去支付页面打开的页面销毁

        LiveDataBus.get()
            .with(LiveDataBus.KEY_TO_PAY_BY_CONFIRM, Boolean::class.java)
            .observe(this, androidx.lifecycle.Observer {
                // Any post to this key closes the screen, including the post this activity makes
                // itself when leaving from order confirm.
                finish()
            })
        LiveDataBus.get().with(LiveDataBus.KEY_PAY_SUCCESS_UPDATE, Boolean::class.java)
            .observe(this, androidx.lifecycle.Observer {
                finish()
            })

        // Needed for onPayEvent to receive WeChat results; paired with unregister in onDestroy.
        EventBus.getDefault().register(this)

        // mPayBean can be null; the price then shows 0, and every later use goes through a null
        // check.
        mPayBean = intent.getParcelableExtra<YfCreatOrderRes>(KEY_PAY_BEAN)
        mOpenWay = intent.getIntExtra(KEY_OPEN_WAY, KEY_OPEN_WAY_FROM_ORDER_CONFIRM)
        tvPrice.text = MoneyUtils.formatSymbolMoney(mPayBean?.money?: 0)
        countDown()

        // The two rows act as a radio pair, keeping exactly one checkbox checked.
        layout_weixin.setOnClickListener {
            ct_weixin.isChecked = true
            ct_ali.isChecked = false
        }
        layout_ali.setOnClickListener {
            ct_weixin.isChecked = false
            ct_ali.isChecked = true
        }

        // The back icon shows the same leave dialog as onBackPressed.
        iv_back.singleClick({
            HealthBaseDialog.newInstance(
                "",
                "订单已生成，请在30分钟内完成支付，超时系统将自动取消",
                true,
                "继续支付","确认离开", {
                    if (mOpenWay == KEY_OPEN_WAY_FROM_ORDER_CONFIRM) {
                        LiveDataBus.get().with(LiveDataBus.KEY_TO_PAY_BY_CONFIRM).value = true
                        startActivity(Intent(this@PrescriptionPayActivity, MyPrescriptionOrdersActivity::class.java))
                    } else {
                        finish()
                    }
                }, false, false,
                {
                }).show(supportFragmentManager, "medicine")
        })

        tvSurePay.singleClick({
            var mPayWay = if (ct_weixin.isChecked) 3 else 1
            // The channel is written into the shared bean before yfPayOrder, so the order request
            // carries the chosen method.
            mPayBean?.payChannel = mPayWay
            if(ct_weixin.isChecked) {
                if (PayHelper.checkWxPay(this)) {
                    mPayBean?.let {
                        mPresenter.yfPayOrder(it)
                    }
                }
            } else if(ct_ali.isChecked) {
                if(PayHelper.checkAliPay(this)) {
                    // The Alipay order is placed from the callback passed to requestPermission,
                    // not directly.
                    requestPermission(arrayOf(Manifest.permission.READ_PHONE_STATE),{
                        mPayBean?.let {
                            mPresenter.yfPayOrder(it)
                        }
                    })
                }
            }
        }, 2000)
    }

    /**
     * Computes the seconds left from createTime and shows them as a ticking label. If 1800 seconds
     * or more have passed, it disables payment at once.
     */
    fun countDown() {
        mTimerFlowable?.dispose()
        val orderCreatedSeconds =
            TimeUtil.dateToTimestamp(mPayBean?.createTime ?: "") / 1000
        val currentSeconds = System.currentTimeMillis() / 1000

        if (currentSeconds - orderCreatedSeconds >= 30 * 60) {
            tvPayTime.text = "支付已超时"
            tvSurePay.isEnabled = false
            return
        }
        tvSurePay.isEnabled = true
        val leftSeconds = 30 * 60 - (currentSeconds - orderCreatedSeconds)
        // Emits 0 to leftSeconds-1, one per second with no initial delay. For example, an order
        // created 600 s ago gives leftSeconds 1200 and 1200 ticks.
        mTimerFlowable = Flowable.intervalRange(
            0,
            leftSeconds,
            0,
            1,
            TimeUnit.SECONDS
        ).compose(SchedulerUtils.io2Main())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .doOnNext {
                // Shows leftSeconds - it, so the label runs from 1200 down to 1 in that example.
                tvPayTime.text = getString(
                    R.string.pay_timeout_time,
                    Time(0, 0, (leftSeconds - it).toInt()).toString()
                )
            }
            .doOnComplete {
                // Completion comes one period after the last tick, when the window has run out.
                tvPayTime.text = "支付已超时"
                tvSurePay.isEnabled = false
            }
            .subscribe()
    }

    /**
     * super is not called, so back leaves only through the dialog's confirm action.
     */
    override fun onBackPressed() {
        HealthBaseDialog.newInstance(
            "",
            "订单已生成，请在30分钟内完成支付，超时系统将自动取消",
            true,
            "继续支付","确认离开", {
                if (mOpenWay == KEY_OPEN_WAY_FROM_ORDER_CONFIRM) {
                    LiveDataBus.get().with(LiveDataBus.KEY_TO_PAY_BY_CONFIRM).value = true
                    startActivity(Intent(this@PrescriptionPayActivity, MyPrescriptionOrdersActivity::class.java))
                } else {
                    finish()
                }
            }, false, false,
            {
            }).show(supportFragmentManager, "medicine")
    }

    /**
     * Restarts the countdown to resync after time spent away. The delayed poll runs only while a
     * payment is in progress, to catch a result that arrives while the user was in the payment
     * app.
     */
    override fun onResume() {
        super.onResume()
        countDown()

        tvSurePay.postDelayed({
            if (activePayOrder && mPayBean != null) {
                mPresenter.getOrderPayState(
                    mPayBean!!.orderNum ?: ""
                )
            }
        }, 400)
    }

    /**
     * 更新订单状态
     */
    override fun updataOrderState(state: Int) {
        // 成功
        if (state == 1 && activePayOrder) {
            // Clearing the flag first stops the Alipay callback or onPayEvent from opening the
            // success screen a second time.
            activePayOrder = false
            mPayBean?.let {
                PrescriptionPaySuccessActivity.navigation(this@PrescriptionPayActivity, it)
            }
        }
    }

    /**
     * 处方订单，后台下单成功后根据所选方式调起微信或者支付宝支付，失败时提示支付失败
     */
    override fun yfPayOrder(res: String) {
        // Set before the SDK starts so the onResume poll, onPayEvent and the Alipay callback will
        // act on a result.
        activePayOrder = true
        if (ct_weixin.isChecked) {
            showLoading()
            // This callback handles only a failure to start WeChat; a WeChat success arrives later
            // through onPayEvent.
            PayHelper.startWXPay(this, res) {
                if (!it) {
                    dismissLoading()
                    ToastUtils.show("支付失败")
                    activePayOrder = false
                }
            }
        } else if (ct_ali.isChecked) {
            showLoading()
            PayHelper.startAliPay(this, res) { success ->
                dismissLoading()
                // Alipay returns its result here directly, so success navigates without waiting
                // for an event.
                mIsPaySuccess = success
                if (!success) {
                    ToastUtils.show("支付失败")
                } else if (activePayOrder) {
                    activePayOrder = false
                    mPayBean?.let {
                        PrescriptionPaySuccessActivity.navigation(this@PrescriptionPayActivity, it)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mTimerFlowable?.dispose()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread and reacts only to "weixin" events. It navigates only while
     * activePayOrder is still set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayEvent(event: PayEvent) {
        dismissLoading()
        if (event.payway == "weixin") {
            if (event.result && activePayOrder) {
                activePayOrder = false
                mPayBean?.let {
                    PrescriptionPaySuccessActivity.navigation(this@PrescriptionPayActivity, it)
                }
            }
            mIsPaySuccess = event.result
        }

    }

    companion object {
        const val KEY_OPEN_WAY = "openWay"
        const val KEY_OPEN_WAY_FROM_ORDER_CONFIRM = 1
        const val KEY_OPEN_WAY_FROM_ORDER_DETAIL = 2
        const val KEY_PAY_BEAN = "payBean"

        /**
         * The cast selects the Parcelable putExtra overload; openWay should be one of the
         * KEY_OPEN_WAY_FROM_* constants.
         */
        fun navigation(context: Context, payBean: YfCreatOrderRes, openWay: Int) {
            val intent = Intent(context, PrescriptionPayActivity::class.java)
            intent.putExtra(KEY_PAY_BEAN, payBean as Parcelable)
            intent.putExtra(KEY_OPEN_WAY, openWay)
            context.startActivity(intent)
        }
    }

}

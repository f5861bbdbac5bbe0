/*
 * Shows a created order for payment and lets the user pick one of two payment icons. When the
 * Alipay icon is selected and the user confirms, the order is sent to the presenter, which calls
 * back payOrder with an order string. getOrder runs the Alipay PayTask on a new thread and posts
 * the raw result to the handler, which opens the success screen, shows a toast, or opens the
 * failure screen. A 60-second countdown label and a LiveDataBus pay-success event, which finishes
 * the activity, run alongside. The order comes from the "order" intent extra and must be read
 * before initView uses it.
 */
package com.renbevan.tcjk.ui.market.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alipay.sdk.app.PayTask
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.provider.SchedulerUtils.io2Main
import com.renbevan.provider.data.healthy.response.CreateOrderRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.market.alipay.PayResult
import com.renbevan.tcjk.ui.market.presenter.IPayOrderView
import com.renbevan.tcjk.ui.market.presenter.MarketPayPresenter
import com.renbevan.tcjk.ui.medicine.activity.PayFailureActivity
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.MoneyUtils
import com.renbevan.toast.ToastUtils
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit

class MarketOrderPayActivity : BaseMvpActivity<MarketPayPresenter>(), IPayOrderView, View.OnClickListener {

    var mCreateOrderRes: CreateOrderRes? = null
    /**
     * Selection state for the two icons. At most one is true after a select, but both can be false
     * after a deselect. Only isAliPay leads to a payment.
     */
    var isAliPay = false
    var isWeChatPay = true
    private val SDK_PAY_FLAG = 1
    private val SDK_AUTH_FLAG = 2


    /**
     * Presenter callback carrying the order string that the Alipay SDK expects; it starts the
     * payment flow at once.
     */
    override fun payOrder(res: String) {
        getOrder(res)
    }
    @SuppressLint("HandlerLeak")
    private val handler:Handler = object :Handler(){

        override fun handleMessage(msg: Message) {
            if(msg.what == SDK_PAY_FLAG) {
                // The cast holds because getOrder puts the String returned by PayTask.pay into
                // obj.
                val rawResult = msg.obj as String
                val payResult = PayResult(rawResult)
                // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                val resultInfo = payResult.result // 同步返回需要验证的信息
                val resultStatus = payResult.resultStatus
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastUtils.show("支付成功")
                    // Both branches open OrderPaySuccessActivity with no extras. This activity is
                    // not finished here; it closes on a KEY_PAY_SUCCESS_UPDATE event or when the
                    // user leaves.
                    if(intent.getStringExtra("isUseMedicine") != null){
                        val intentMedicine = Intent(this@MarketOrderPayActivity, OrderPaySuccessActivity::class.java)
                        startActivity(intentMedicine)
                    }else{
                        val intent = Intent(this@MarketOrderPayActivity, OrderPaySuccessActivity::class.java)
                        startActivity(intent)
                    }
                } else {
                    // 判断resultStatus 为非"9000"则代表可能支付失败
                    // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                    if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtils.show("支付结果确认中")

                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        val intent = Intent(this@MarketOrderPayActivity, PayFailureActivity::class.java)
                        val bundle = Bundle()
                        // The failure screen gets the same order under "order", plus isUseMedicine
                        // only when this activity received it. Then this screen finishes.
                        bundle.putSerializable("order", mCreateOrderRes)
                        intent.putExtras(bundle)
                        if(this@MarketOrderPayActivity.intent.getStringExtra("isUseMedicine") != null){
                            intent.putExtra("isUseMedicine",this@MarketOrderPayActivity.intent.getStringExtra("isUseMedicine"))
                        }
                        startActivity(intent)
                        finish()
                    }
                }


            }
        }
    }


    private fun getOrder(orderInfo:String) {
        val payRunnable = Runnable {
            val alipay = PayTask(this@MarketOrderPayActivity)
            // PayTask.pay blocks until the Alipay flow returns, which is why it runs on payThread
            // rather than the main thread.
            val result = alipay.pay(orderInfo, true)
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            // This hands the result back to the main thread. handleMessage only acts on
            // SDK_PAY_FLAG messages.
            handler.sendMessage(msg)
        }
        val payThread = Thread(payRunnable)
        payThread.start()
    }


    override fun onClick(v: View) {
        when (v.id) {
            // Tapping a selected icon deselects it. Tapping an unselected one selects it and
            // clears the other. For example, from the default WeChat selection, tapping Alipay
            // twice leaves both false, and tvSurePay then does nothing.
            R.id.ivWeChat -> {
                if (isWeChatPay) {
                    findViewById<ImageView>(R.id.ivWeChat)
                            .setImageDrawable(getDrawable(R.mipmap.ic_unselect))
                    isWeChatPay = false
                } else {
                    findViewById<ImageView>(R.id.ivWeChat)
                            .setImageDrawable(getDrawable(R.mipmap.ic_select))
                    findViewById<ImageView>(R.id.ivAliPay)
                            .setImageDrawable(getDrawable(R.mipmap.ic_unselect))
                    isWeChatPay = true
                    isAliPay = false
                }
            }
            R.id.ivAliPay -> {
                if (isAliPay) {
                    findViewById<ImageView>(R.id.ivAliPay)
                            .setImageDrawable(getDrawable(R.mipmap.ic_unselect))
                    isAliPay = false
                } else {
                    findViewById<ImageView>(R.id.ivAliPay)
                            .setImageDrawable(getDrawable(R.mipmap.ic_select))
                    findViewById<ImageView>(R.id.ivWeChat)
                            .setImageDrawable(getDrawable(R.mipmap.ic_unselect))
                    isAliPay = true
                    isWeChatPay = false
                }
            }
            R.id.tvSurePay -> {
                //点击发起支付
                if (isAliPay) {
                    // The channel is written into the shared order object before it goes to the
                    // presenter. With WeChat or nothing selected, this branch sends nothing.
                    mCreateOrderRes!!.channel="1"
                    mPresenter.payOrder(mCreateOrderRes!!)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = MarketPayPresenter(this)
        mPresenter.mRootView = this
        // initData must run before initView, because initView reads mCreateOrderRes.payAmount. The
        // `!!` there throws if the order or its amount is null.
        initData()
        initView()
        initListener()
    }

    override fun setContentLayoutId() = R.layout.activity_market_order_pay

    private fun initListener(){
        findViewById<TextView>(R.id.tvSurePay).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivWeChat).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivAliPay).setOnClickListener(this)
    }

    private fun initData() {
        // The activity must be started with a CreateOrderRes under "order". A missing extra makes
        // this cast throw.
        mCreateOrderRes = intent.getSerializableExtra("order") as CreateOrderRes
    }

    @SuppressLint("SetTextI18n")
    private fun initView(){
        // The observer is bound to this activity's lifecycle. Any posted value finishes the
        // screen.
        LiveDataBus.get()
            .with(LiveDataBus.KEY_PAY_SUCCESS_UPDATE, Boolean::class.java)
            .observe(this, Observer {
                finish()
            })
        // payAmount is in cents; for example "1999" shows as ¥19.99.
        findViewById<TextView>(R.id.tvPrice).text = MoneyUtils.formatSymbolMoney(mCreateOrderRes?.payAmount!!.toLong())
        // intervalRange(0, 60, 0, 1s) emits 0 through 59 once per second, so the label shows 60 -
        // 0 = "60" down to 60 - 59 = "1". After the 60th value it completes and shows the timeout
        // text. bindUntilEvent stops it on DESTROY.
        Flowable.intervalRange(0L, 60L, 0L, 1L, TimeUnit.SECONDS)
            .compose(io2Main())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .doOnNext {
                findViewById<TextView>(R.id.tvPayTime).text = getString(R.string.send_captcha_count_time, (60 - it).toString())
            }
            .doOnComplete {
                findViewById<TextView>(R.id.tvPayTime).text = "支付已超时"
            }
            .subscribe()

    }
}

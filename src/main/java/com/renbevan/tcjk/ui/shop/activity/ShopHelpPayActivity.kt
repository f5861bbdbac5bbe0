/*
 * Shows an order that a family member is asked to pay for on someone else's behalf, and lets the
 * viewer pay or refuse it within a ten-minute window. navigation starts the screen with an order
 * number and a refused flag. onCreate wires up the goods list and a payment-success listener, then
 * initData checks locally stored refusals and asks the presenter for the order details. The
 * shopGetOrderDetails callback picks the status banner, starts the countdown for unpaid orders,
 * and fills in the goods and the amount. A refusal confirmed in the dialog comes back through
 * shopRefusePay, which records it locally and closes the screen.
 */
package com.renbevan.tcjk.ui.shop.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbevan.basemodule.basedata.ShopRefuseEntity
import com.renbevan.basemodule.basedata.ShopRefuseOrderHelper
import com.renbevan.basemodule.utils.Time
import com.renbevan.basemodule.utils.TimeUtil
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.provider.SchedulerUtils
import com.renbevan.provider.data.healthy.request.ShopRefusePayReq
import com.renbevan.provider.data.healthy.response.ShopCreateOrderRes
import com.renbevan.provider.data.healthy.response.ShopGetOrderDetailsRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.HealthBaseDialog
import com.renbevan.tcjk.ui.shop.adapter.ShopComfirmListAdapter
import com.renbevan.tcjk.ui.shop.presenter.IShopOrderView
import com.renbevan.tcjk.ui.shop.presenter.ShopOrderPresenter
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.MoneyUtils
import com.renbevan.toast.ToastUtils
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_shop_help_pay.*
import java.util.concurrent.TimeUnit

@InitPresenter(values = [ShopOrderPresenter::class])
class ShopHelpPayActivity: BaseMvpActivity<ShopOrderPresenter>(), IShopOrderView {

    /**
     * The adapter holds this same list, so it must be created in initView before the lazy adapter
     * is first read at the line that sets rv_goods.adapter.
     */
    lateinit var mGoodsList : ArrayList<Any>
    /**
     * Set in initData before the details request goes out, and read when the details arrive.
     */
    private var mIsRefuse = false // 是否已经拒绝

    override fun setContentLayoutId() = R.layout.activity_shop_help_pay

    companion object {
        private const val KEY_ORDER_NUMBER = "orderNum"
        private const val KEY_ORDER_STATUS = "isRefuse"
        fun navigation(context: Context, orderNum: String?, isRefuse: Boolean = false) {
            val intent = Intent(context, ShopHelpPayActivity::class.java)
            // NEW_TASK allows starting from a non-activity context; CLEAR_TOP removes any
            // activities above an existing instance of this screen in the task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            val bundle = Bundle().apply {
                putString(KEY_ORDER_NUMBER, orderNum)
                putBoolean(KEY_ORDER_STATUS, isRefuse)
            }
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val titleTv = findViewById<TextView>(R.id.header_title)
        titleTv.text = "代付详情"
        // initView must run first: the list and adapter have to exist before the details callback
        // appends to mGoodsList.
        initView()
        initData()
    }

    private fun initData() {
        // Without an order number no request is made, and the screen keeps its pay bar hidden.
        intent.getStringExtra(KEY_ORDER_NUMBER)?.let {
            // 判断本地是不是存储了拒绝信息
            val res = ShopRefuseOrderHelper.getShopOrderPayRefuseEntitysFromDao(this)
            // Any stored refusal whose orderNum matches marks the order refused; a null result
            // skips the check.
            res?.forEach { r ->
                if (r.orderNum == it) {
                    // 说明已经拒绝了
                    mIsRefuse = true
                }
            }
            // The extra is read only when no stored refusal matched, so a stored refusal wins over
            // a false extra.
            if (!mIsRefuse) {
                mIsRefuse = intent.getBooleanExtra(KEY_ORDER_STATUS, false)
            }
            mPresenter.shopGetOrderDetails(it)
        }
    }

    override fun shopGetOrderDetails(res: ShopGetOrderDetailsRes) {
        // A refusal overrides every order status.
        if (mIsRefuse) {
            tvPayTime.visibility = View.GONE
            tv_status.visibility = View.VISIBLE
            tv_status.text = "监护人拒绝付款"
            ll_toPay.visibility = View.GONE
        } else {
            // Codes 2, 3, 4 and 10 stop the timer and show the paid banner; 1 is unpaid; 5, 6 and
            // any other code show the expired text.
            when(res.orderStatus) {
                10 -> {
                    mTimerFlowable?.dispose()
                    tv_status.visibility = View.VISIBLE
                    tv_status.text = "已完成"
                    // The later text assignment is the one left on screen.
                    tv_status.text = "家人已付款成功"
                    ll_toPay.visibility = View.GONE
                    tvPayTime.visibility = View.GONE
                    tv_status.setBackgroundColor(resources.getColor(R.color.green0BC4BE))
                }
                // 已取消
                5, 6 -> {
                    tv_status.visibility = View.VISIBLE
                    tv_status.text = "订单已取消"
                    tv_status.text = "消息已过期"
                    ll_toPay.visibility = View.GONE
                    tvPayTime.visibility = View.GONE
                }
                // 未支付
                1 -> {
                    tvPayTime.visibility = View.VISIBLE
                    // The countdown decides whether the pay and refuse buttons stay enabled.
                    countDown(res.createTime)
                    tv_status.visibility = View.GONE
                    ll_toPay.visibility = View.VISIBLE
                    // The refuse handler collects the orderNum of each item; confirming the dialog
                    // sends the request, and success comes back through shopRefusePay.
                    tv_refusePay.singleClick {
                        val orderNums = arrayListOf<String>()
                        res.items.forEach { items ->
                            orderNums.add(items.orderNum)
                        }
                        HealthBaseDialog.newInstance(
                            null,
                            "确认拒绝代付",
                            true
                        ) {
                            mPresenter.shopRefusePay(
                                ShopRefusePayReq(
                                    res.createUid,
                                    res.payAmount,
                                    res.items.size,
                                    res.payChannel,
                                    res.payUid,
                                    orderNums
                                )
                            )
                        }.show(supportFragmentManager, "credits")
                    }
                    tv_toPay.singleClick {
                        val ac = arrayListOf<String>()
                        res.items.forEach { items ->
                            ac.add(items.orderNum)
                        }
                        // A null payUid becomes an empty string, and the item order numbers are
                        // passed as the order list.
                        val orderRes = ShopCreateOrderRes(
                            res.createUid,
                            null,
                            res.payAmount,
                            res.items.size,
                            res.payChannel,
                            res.payUid ?: "",
                            ac,
                            res.createTime
                        )
                        val it = Intent(this, ShopOrderPayActivity::class.java)
                        it.putExtra("order", orderRes)
                        // The flag is passed as the string "true", not as a Boolean.
                        it.putExtra("isHelp", "true")
                        startActivity(it)
                    }
                }
                // 待发货
                2 -> {
                    mTimerFlowable?.dispose()
                    tv_status.visibility = View.VISIBLE
                    tv_status.text = "待发货"
                    tv_status.text = "家人已付款成功"
                    ll_toPay.visibility = View.GONE
                    tvPayTime.visibility = View.GONE
                    tv_status.setBackgroundColor(resources.getColor(R.color.green0BC4BE))
                }
                // 待收货
                3 -> {
                    mTimerFlowable?.dispose()
                    tv_status.visibility = View.VISIBLE
                    tv_status.text = "待收货"
                    tv_status.text = "家人已付款成功"
                    ll_toPay.visibility = View.GONE
                    tvPayTime.visibility = View.GONE
                    tv_status.setBackgroundColor(resources.getColor(R.color.green0BC4BE))
                }
                4 -> {
                    mTimerFlowable?.dispose()
                    tv_status.visibility = View.VISIBLE
                    tv_status.text = "已完成"
                    tv_status.text = "家人已付款成功"
                    ll_toPay.visibility = View.GONE
                    tvPayTime.visibility = View.GONE
                    tv_status.setBackgroundColor(resources.getColor(R.color.green0BC4BE))
                }
                else -> {
                    tv_status.visibility = View.VISIBLE
                    tv_status.text = "订单已取消"
                    tv_status.text = "消息已过期"
                    ll_toPay.visibility = View.GONE
                    tvPayTime.visibility = View.GONE
                }
            }
        }
        // Kept so that shopRefusePay can record the refusal.
        mShopGetOrderDetailsRes = res
        // addAll appends, so a second details callback would list the items twice.
        mGoodsList.addAll(res.items)
        mGoodsAdapter.notifyDataSetChanged()
        val total = MoneyUtils.formatSymbolMoney(res.payAmount)
        tv_money.text = total
    }

    override fun shopRefusePay() {
        // Stops the timer before finishing, so its completion handler cannot change the UI
        // afterwards.
        mTimerFlowable?.dispose()
        mShopGetOrderDetailsRes?.let {
            // The order number fills both fields; initData matches on orderNum the next time the
            // screen opens.
            ShopRefuseOrderHelper.updateShopOrderPayRefuseInfo(ShopRefuseEntity(it.orderNum, it.orderNum), this)
        }
        ToastUtils.show("你已拒绝付款")
        finish()
    }

    private fun initView() {
        // The observer is bound to this activity's lifecycle and switches to the paid banner
        // whatever value is posted.
        LiveDataBus.get().with(LiveDataBus.KEY_PAY_SUCCESS_UPDATE, Boolean::class.java)
            .observe(this) {
                mTimerFlowable?.dispose()
                tv_status.visibility = View.VISIBLE
                tv_status.text = "家人已付款成功"
                ll_toPay.visibility = View.GONE
                tvPayTime.visibility = View.GONE
                tv_status.setBackgroundColor(resources.getColor(R.color.green0BC4BE))
            }

        mGoodsList =  ArrayList()
        rv_goods.layoutManager = LinearLayoutManager(this)
        rv_goods.adapter = mGoodsAdapter
        // The pay bar stays hidden until an unpaid status shows it.
        ll_toPay.visibility = View.GONE
    }

    private val mGoodsAdapter by lazy {
        ShopComfirmListAdapter(R.layout.item_shop_comfirm_list_layout, mGoodsList)
    }

    var mTimerFlowable : Disposable? = null
    lateinit var mShopGetOrderDetailsRes : ShopGetOrderDetailsRes

    /**
     * Counts down from the order's creation time. createTime is parsed to milliseconds, and offset
     * is the number of seconds elapsed since then. For example, an order created 250 s ago gives
     * offset 250, so timerSeconds is 350. intervalRange then emits 0 to 349 once a second,
     * starting at once, showing 350 down to 1 before completing. At 600 s or more, the expired
     * state is shown straight away.
     */
    fun countDown(time: String) {
        // Disposing first keeps repeated details callbacks from running two timers.
        mTimerFlowable?.dispose()
        val timeStamp = TimeUtil.dateToTimestamp(time)
        val nowTimestamp = System.currentTimeMillis()
        val seconds = nowTimestamp / 1000
        val offset = seconds - timeStamp / 1000
        if (offset < 60 * 10) {
            tv_toPay.isEnabled = true
            tv_refusePay.isEnabled = true
            val timerSeconds = 60 * 10 - offset
            mTimerFlowable = Flowable
                .intervalRange(0, timerSeconds, 0,  1, TimeUnit.SECONDS)
                .compose(SchedulerUtils.io2Main())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .doOnNext {
                    tvPayTime.text =  "支付剩余时间 " + Time(0, 0, (timerSeconds - it).toInt()).toString()
                    tv_status.visibility = View.GONE
                    ll_toPay.visibility = View.VISIBLE
                }
                .doOnComplete {
                    tvPayTime.text = "支付已超时"
                    tvPayTime.visibility = View.GONE
                    tv_toPay.isEnabled = false
                    tv_refusePay.isEnabled = false
                    // Tells other observers that the order state changed once the window runs out.
                    LiveDataBus.get().with(LiveDataBus.KEY_ACTIVITY_UPDATE).value = true
                    tv_status.visibility = View.VISIBLE
                    tv_status.text = "消息已过期"
                    ll_toPay.visibility = View.GONE
                }
                .subscribe()
        } else {
            tvPayTime.text = "支付已超时"
            tvPayTime.visibility = View.GONE
            tv_toPay.isEnabled = false
            tv_refusePay.isEnabled = false
            tv_status.visibility = View.VISIBLE
            tv_status.text = "消息已过期"
            ll_toPay.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the countdown if it is still running.
        mTimerFlowable?.dispose()
    }

}

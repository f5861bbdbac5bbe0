/*
 * Shows a family member's pending consultation payment and lets them pay it or refuse it. On
 * creation, initData checks the local refused-order store and the intent flag, then asks the
 * presenter for the order details. getExpertOrderDetail draws the order and starts a countdown
 * while it is pending, so the buttons route through checkExpertOrderStatus. That call re-checks
 * the server status before opening the payment screen or sending a refusal. A confirmed refusal is
 * saved locally by expertRefusePay so a later visit shows the refused state, and a LiveDataBus
 * event switches the page to paid.
 */
package com.renbevan.tcjk.ui.expert.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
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
import com.renbevan.provider.data.healthy.request.ExpertRefusePayReq
import com.renbevan.provider.data.healthy.response.ExpertOrderDetailRes
import com.renbevan.provider.data.healthy.response.ExpertOrderRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.HealthBaseDialog
import com.renbevan.tcjk.ui.expert.presenter.ExpertOrderPresenter
import com.renbevan.tcjk.ui.expert.presenter.IExpertOrderView
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.MoneyUtils
import com.renbevan.toast.ToastUtils
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_expert_help_pay.*
import java.io.Serializable
import java.util.concurrent.TimeUnit

/**
 * Presenter-backed screen whose view callbacks are the getExpertOrderDetail,
 * checkExpertOrderStatus and expertRefusePay overrides below.
 */
@InitPresenter(values = [ExpertOrderPresenter::class])
class ExpertHelpPayActivity : BaseMvpActivity<ExpertOrderPresenter>(), IExpertOrderView {
    /**
     * True when this order is in the local refused-order store or the intent says so; it then
     * overrides whatever status the server returns.
     */
    private var mIsRefuse = false
    /**
     * Set only at the end of getExpertOrderDetail; expertRefusePay and checkExpertOrderStatus read
     * it, so they need a detail load to have finished first.
     */
    lateinit var mShopGetOrderDetailsRes : ExpertOrderDetailRes
    /**
     * Current countdown subscription, disposed before a new one starts and whenever the order
     * leaves the pending state.
     */
    var mTimerFlowable : Disposable? = null

    override fun setContentLayoutId(): Int {
        return R.layout.activity_expert_help_pay
    }
    /**
     * initView runs before initData so the pay bar is hidden and the paid-event observer is
     * registered before any detail arrives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        header_title.text = "代付详情"
        initView()
        initData()
    }

    /**
     * Fills the doctor card and amount, then picks the status view. The local refusal flag wins
     * over the server status, and the remaining branches depend on res.status.
     */
    override fun getExpertOrderDetail(res: ExpertOrderDetailRes) {
        Glide.with(this)
            .load(res.headImage)
            .placeholder(R.mipmap.ic_male)
            .into(iv_profiles)
        tv_name.text = res.name
        tv_role.text = res.title
        tv_school.text = "${res.mechanism}·${res.department}"
        tv_type.text = res.typeName
        if (mIsRefuse) {
            tvPayTime.visibility = View.GONE
            tv_status.visibility = View.VISIBLE
            tv_status.text = "监护人拒绝付款"
            ll_toPay.visibility = View.GONE
        } else {
            when (res.status) {
                101 -> { //待付款
                    tvPayTime.visibility = View.VISIBLE
                    tv_status.visibility = View.GONE
                    ll_toPay.visibility = View.VISIBLE
                    // Starts or restarts the countdown from the order's creation time; it may also
                    // hide the pay bar at once if the window has already passed.
                    countDown(res.createTime)
                    tv_refusePay.singleClick {
                        HealthBaseDialog.newInstance(
                            title = null,
                            hintContent = "确认拒绝代付",
                            isCancel = true,
                        ) {
                            // The refusal goes through a fresh status check first, so an order
                            // paid or cancelled meanwhile is not refused.
                            mPresenter.checkExpertOrderStatus(res.orderNum ?: "", "refuse")
                        }.show(supportFragmentManager, "credits")
                    }
                    tv_toPay.singleClick {
                        mPresenter.checkExpertOrderStatus(res.orderNum, "pay")
                    }
                }
                // Same display as the else branch, kept as its own case for the commented
                // statuses.
                5, 6 -> { //订单已取消或者已失效
                    tv_status.visibility = View.VISIBLE
                    tv_status.text = "消息已过期"
                    ll_toPay.visibility = View.GONE
                    tvPayTime.visibility = View.GONE
                }
                201, 202 -> { //订单已经付款成功或者已经退款
                    // Stops any running countdown so its ticks cannot show the pay bar again over
                    // the paid state.
                    mTimerFlowable?.dispose()
                    tv_status.visibility = View.VISIBLE
                    tv_status.text = "家人已付款成功"
                    ll_toPay.visibility = View.GONE
                    tvPayTime.visibility = View.GONE
                    tv_status.setBackgroundColor(resources.getColor(R.color.green0BC4BE))
                }
                else -> {
                    tv_status.visibility = View.VISIBLE
                    tv_status.text = "消息已过期"
                    ll_toPay.visibility = View.GONE
                    tvPayTime.visibility = View.GONE
                }
            }
        }
        // Kept so the later status check and the refusal can build their requests from this order.
        mShopGetOrderDetailsRes = res
        tv_money.text = MoneyUtils.formatSymbolMoney(res.payAmount)
    }

    /**
     * Does nothing without an order number, so the page then keeps only its header and hidden pay
     * bar.
     */
    private fun initData() {
        if (intent.getStringExtra(KEY_ORDER_NUMBER) != null) {
            // Scans every stored refusal; a match on the order number marks this order refused
            // even if the intent flag is false.
            val shopOrderPayRefuseEntitysFromDao = ShopRefuseOrderHelper.getShopOrderPayRefuseEntitysFromDao(this)
            shopOrderPayRefuseEntitysFromDao?.let { shopRefuseEntitys ->
                shopRefuseEntitys.forEach { shopRefuseEntity ->
                    if (shopRefuseEntity.orderNum == intent.getStringExtra(KEY_ORDER_NUMBER)) {
                        mIsRefuse = true
                    }
                }
            }
            // The intent flag can only set the refusal, never clear one found in the store.
            if (!mIsRefuse) {
                mIsRefuse = intent.getBooleanExtra(KEY_ORDER_STATUS, false)
            }
            // The result comes back through getExpertOrderDetail.
            mPresenter.getExpertOrderDetail(intent.getStringExtra(KEY_ORDER_NUMBER)!!)
        }
    }

    /**
     * Called after the server accepts the refusal: stops the timer and stores the order number as
     * both fields of the entity so initData recognises it next time, then closes the page.
     */
    override fun expertRefusePay() {
        mTimerFlowable?.dispose()
        mShopGetOrderDetailsRes.let {
            ShopRefuseOrderHelper.updateShopOrderPayRefuseInfo(
                ShopRefuseEntity(it.orderNum ?: "",
                    it.orderNum ?: ""),
                this
            )
        }
        ToastUtils.show("你已拒绝付款")
        finish()
    }

    /**
     * The observer is tied to this activity's lifecycle, so it stops with the screen; it applies
     * the same paid display as statuses 201 and 202.
     */
    private fun initView() {
        LiveDataBus.get().with(LiveDataBus.KEY_PAY_SUCCESS_UPDATE, Boolean::class.java)
            .observe(this, Observer {
                mTimerFlowable?.dispose()
                tv_status.visibility = View.VISIBLE
                tv_status.text = "家人已付款成功"
                ll_toPay.visibility = View.GONE
                tvPayTime.visibility = View.GONE
                tv_status.setBackgroundColor(resources.getColor(R.color.green0BC4BE))
            })
        // Hidden until the detail decides whether the order is still payable.
        ll_toPay.visibility = View.GONE
    }

    /**
     * Receives the freshly checked order for a pay or refuse click. Only status 101 proceeds; 200
     * to 399 and anything else show a message and reload the details so the page reflects the new
     * status.
     */
    override fun checkExpertOrderStatus(res: ExpertOrderDetailRes, way: String) {
        when (way) {
            "pay" -> {
                when (res.status) {
                    101 -> { //待付款
                        mShopGetOrderDetailsRes.let {
                            val intent = Intent(this, PicTxtToPayActivity::class.java)
                            // The payment screen receives totalAmount as money, while this
                            // page shows res.payAmount.
                            intent.putExtra("orderInfo", ExpertOrderRes(
                                createTime = it.createTime,
                                doctorName = it.name,
                                department = it.department,
                                orderNum = it.orderNum,
                                money = it.totalAmount) as Serializable)
                            intent.putExtra("isHelp", "true")
                            startActivity(intent)
                        }
                    }
                    in 200..399 -> { //订单已被支付
                        // The reload re-runs getExpertOrderDetail, which disposes or restarts the
                        // countdown as the new status requires.
                        ToastUtils.show("订单已被支付")
                        if (intent.getStringExtra("orderNum") != null) {
                            mPresenter.getExpertOrderDetail(intent.getStringExtra("orderNum")!!)
                        }
                    }
                    else -> { //订单已被取消
                        ToastUtils.show("订单已被取消")
                        if (intent.getStringExtra("orderNum") != null) {
                            mPresenter.getExpertOrderDetail(intent.getStringExtra("orderNum")!!)
                        }
                    }
                }
            }
            "refuse" -> {
                when (res.status) {
                    // Builds the refusal request from the stored detail rather than from res, with
                    // empty strings for missing ids.
                    101 -> { //待付款
                        mShopGetOrderDetailsRes.let {
                            mPresenter.expertRefusePay(
                                ExpertRefusePayReq(
                                    createUid = it.createUid ?: "",
                                    payAmount = it.payAmount.toString(),
                                    orderNum = it.orderNum ?: "",
                                )
                            )
                        }
                    }
                    in 200..399 -> { //订单已被支付
                        ToastUtils.show("订单已被支付")
                        if (intent.getStringExtra("orderNum") != null) {
                            mPresenter.getExpertOrderDetail(intent.getStringExtra("orderNum")!!)
                        }
                    }
                    else -> { //订单已被取消
                        ToastUtils.show("订单已被取消")
                        if (intent.getStringExtra("orderNum") != null) {
                            mPresenter.getExpertOrderDetail(intent.getStringExtra("orderNum")!!)
                        }
                    }
                }
            }
        }
    }

    /**
     * Pays within a ten-minute window from time. If the window has passed, the buttons are
     * disabled and the expired status is shown at once. Otherwise a one-second ticker counts down
     * the remaining seconds.
     */
    fun countDown(time: String)
    {
        // 10*60 gives 600 seconds.
        val tr = 10*60.toLong()
        mTimerFlowable?.dispose()
        // Both sides are in whole seconds; dateToTimestamp returns milliseconds here, hence the
        // division.
        val createSeconds = TimeUtil.dateToTimestamp(time) / 1000
        val elapsed = (System.currentTimeMillis() / 1000) - createSeconds
        if (elapsed >= tr) {
            tvPayTime.text = "支付已超时"
            tvPayTime.visibility = View.GONE
            tv_toPay.isEnabled = false
            tv_refusePay.isEnabled = false
            tv_status.visibility = View.VISIBLE
            tv_status.text = "消息已过期"
            ll_toPay.visibility = View.GONE
        } else {
            tv_toPay.isEnabled = true
            tv_refusePay.isEnabled = true
            // Example: created 180 seconds ago, elapsed 180, so startTime is 420.
            val startTime: Long = tr - elapsed
            // intervalRange emits 0 up to startTime minus 1, one per second starting immediately,
            // on the main thread. It ends when the activity is destroyed.
            mTimerFlowable = Flowable.intervalRange(0, startTime, 0, 1, TimeUnit.SECONDS)
                .compose(SchedulerUtils.io2Main())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .doOnNext {
                    // startTime minus the tick runs from 420 down to 1 in the example, so the last
                    // tick shows one second.
                    tvPayTime.text = "支付剩余时间 ${Time(0,0, (startTime-it).toInt()).toString()}"
                    tv_status.visibility = View.GONE
                    ll_toPay.visibility = View.VISIBLE
                }
                .doOnComplete  {
                    // Runs one second after the last tick; it disables both buttons and shows the
                    // expired status.
                    tvPayTime.text = "支付已超时"
                    tvPayTime.visibility = View.GONE
                    tv_toPay.isEnabled = false
                    tv_refusePay.isEnabled = false
                    // Broadcasts on KEY_ACTIVITY_UPDATE so other observers of that key can refresh
                    // after the window closes.
                    LiveDataBus.get().with(LiveDataBus.KEY_ACTIVITY_UPDATE).value = true
                    tv_status.visibility = View.VISIBLE
                    tv_status.text = "消息已过期"
                    ll_toPay.visibility = View.GONE
                }
                .subscribe()
        }
    }
    /**
     * Disposes the timer explicitly as well as through bindUntilEvent.
     */
    override fun onDestroy() {
        super.onDestroy()
        mTimerFlowable?.dispose()
    }

    companion object {

        /**
         * Also read as the literal "orderNum" in checkExpertOrderStatus, so the two must stay
         * equal.
         */
        private const val KEY_ORDER_NUMBER = "orderNum"

        /**
         * Intent extra that marks the order refused on entry.
         */
        private const val KEY_ORDER_STATUS = "isRefuse"

        /**
         * 开启该页面
         */
        fun navigation(context: Context, orderNum: String?, isRefuse: Boolean = false) {
            // Starts the screen with the order number and refusal flag packed as extras.
            Intent(context, ExpertHelpPayActivity::class.java).apply {
                // NEW_TASK allows a non-activity context; CLEAR_TOP removes activities above an
                // existing instance of this screen.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                Bundle().apply {
                    putString(KEY_ORDER_NUMBER, orderNum)
                    putBoolean(KEY_ORDER_STATUS, isRefuse)
                }.also { bundle ->
                    putExtras(bundle)
                }
            }.also { intent ->
                context.startActivity(intent)
            }
        }
    }
}

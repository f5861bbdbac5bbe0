/*
 * Shows one shop order, fetched by the "orderNum" intent extra, and lets the user pay for it,
 * cancel it or confirm receipt. initData asks ShopOrderPresenter for the details, and the
 * presenter answers through the IShopOrderView callbacks: shopGetOrderDetails fills the views,
 * shows or hides sections by orderStatus and may start one of two countdowns that share
 * mTimerFlowable. Pay and cancel clicks first ask the presenter to re-check the order, and
 * checkOrderStatus then opens the payment screen, cancels the order or reloads it. After a cancel
 * or a confirmed receipt the details are fetched again and an order-status flag is posted on
 * LiveDataBus.
 */
package com.renbevan.tcjk.ui.shop.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renbevan.basemodule.utils.Time
import com.renbevan.basemodule.utils.TimeUtil
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.singleClick
import com.renbevan.provider.SchedulerUtils
import com.renbevan.provider.data.healthy.response.ShopCreateOrderRes
import com.renbevan.provider.data.healthy.response.ShopGetOrderDetailsRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.HealthBaseDialog
import com.renbevan.tcjk.ui.shop.adapter.ShopComfirmListAdapter
import com.renbevan.tcjk.ui.shop.adapter.YouHuiListAdapter
import com.renbevan.tcjk.ui.shop.bean.ShopOrderYouHuiBean
import com.renbevan.tcjk.ui.shop.presenter.IShopOrderView
import com.renbevan.tcjk.ui.shop.presenter.ShopOrderPresenter
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.MoneyUtils
import com.renbevan.toast.ToastUtils
import com.trello.rxlifecycle2.android.ActivityEvent

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_shop_order_detail.*

import java.io.Serializable
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * The presenter is created from this annotation by the MVP base class, and this activity receives
 * its results through the IShopOrderView overrides.
 */
@InitPresenter(ShopOrderPresenter::class)
class ShopOrderDetailActivity : BaseMvpActivity<ShopOrderPresenter>(),IShopOrderView {

    /**
     * Set only in shopGetOrderDetails; the logistics click, the sure-receive dialog,
     * checkOrderStatus and the delivery countdown read it, so they depend on a details response
     * having already arrived.
     */
    lateinit var mShopGetOrderDetailsRes: ShopGetOrderDetailsRes
    /**
     * Holds whichever countdown is running, payment or auto-receipt, so that starting one,
     * reloading details or destroying the activity can stop the other.
     */
    var mTimerFlowable: Disposable? = null

    /**
     * initView must come before initData, because it creates the lists the lazy adapters wrap and
     * registers the click handlers before any data can arrive.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
    }

    /**
     * Called each time details load, including reloads after a cancel, a receipt, a payment
     * success or a timeout, so every section's visibility is set again here rather than relying on
     * earlier state.
     */
    override fun shopGetOrderDetails(res: ShopGetOrderDetailsRes) {
        mShopGetOrderDetailsRes = res

        // The goods list is replaced rather than appended to, so repeated loads do not duplicate
        // rows.
        mGoodsList.clear()
        mGoodsList.addAll(res.items)
        mGoodsAdapter.notifyDataSetChanged()

        findViewById<TextView>(R.id.tv_receiveName).text = res.receivingName
        findViewById<TextView>(R.id.tv_phone).text = res.receivingPhone
        findViewById<TextView>(R.id.tv_address).text = res.fullAddress

       // Stops any running countdown before the new status decides whether a new one should start.
       mTimerFlowable?.dispose()

        // Each branch sets the status text, icon and section visibility; only status 1 starts the
        // payment countdown and only status 3 starts the auto-receipt countdown.
        when(res.orderStatus){
            1->{
                findViewById<TextView>(R.id.tv_status).text = "待支付"
                findViewById<TextView>(R.id.tv_statusTip).text = "请尽快完成支付，超时订单将自动关闭"
                findViewById<ImageView>(R.id.iv_statusTip).setImageResource(R.mipmap.ic_dai_fu_kuan)
                ll_cancelTime.visibility = View.GONE
                ll_payMoudle.visibility = View.GONE
                ll_finishTime.visibility = View.GONE
                ll_logisticMoudle.visibility = View.GONE
                ll_toPayOrCancel.visibility = View.VISIBLE
                ll_receive.visibility = View.GONE
                // Starts the 10-minute payment window counted from the order's createTime.
                countDown(res.createTime)
            }
            2->{
                findViewById<TextView>(R.id.tv_status).text = "待发货"
                findViewById<TextView>(R.id.tv_statusTip).text = "您的订单已支付完成，正在等待发货"
                findViewById<ImageView>(R.id.iv_statusTip).setImageResource(R.mipmap.ic_dd_daifahuo)
                ll_cancelTime.visibility = View.GONE
                ll_payMoudle.visibility = View.VISIBLE
                ll_finishTime.visibility = View.GONE
                ll_logisticMoudle.visibility = View.GONE
                ll_toPayOrCancel.visibility = View.GONE
                ll_receive.visibility = View.GONE
            }
            3->{
                findViewById<TextView>(R.id.tv_status).text = "待收货"
                // Any exception from parsing deliveryTime or starting the timer is swallowed here,
                // so the rest of the screen still fills in.
                try {
                    countDownAsking(res.deliveryTime)
                } catch (e: Exception) {
                }

                findViewById<ImageView>(R.id.iv_statusTip).setImageResource(R.mipmap.ic_dd_daishouhuo)
                // Logistics rows are shown only when commodityType is 1; for other types the
                // coupon block further down hides them again.
                if(res.commodityType == 1){
                    ll_logistics.visibility = View.VISIBLE
                    ll_logisticMoudle.visibility = View.VISIBLE
                }
                findViewById<TextView>(R.id.tv_logistics).text = "您的快递已发货，请耐心等待"
                ll_cancelTime.visibility = View.GONE
                ll_payMoudle.visibility = View.VISIBLE
                ll_finishTime.visibility = View.GONE
                ll_toPayOrCancel.visibility = View.GONE
                ll_receive.visibility = View.VISIBLE
            }
            4->{
                findViewById<TextView>(R.id.tv_status).text = "已完成"
                findViewById<TextView>(R.id.tv_statusTip).text = "您的订单已完成，祝您购物愉快"
                findViewById<ImageView>(R.id.iv_statusTip).setImageResource(R.mipmap.icon_hook)
                if(res.commodityType == 1){
                    ll_logistics.visibility = View.VISIBLE
                    ll_logisticMoudle.visibility = View.VISIBLE
                }
                findViewById<TextView>(R.id.tv_logistics).text = "您的快递已签收"
                ll_cancelTime.visibility = View.GONE
                ll_payMoudle.visibility = View.VISIBLE
                ll_finishTime.visibility = View.VISIBLE
                ll_toPayOrCancel.visibility = View.GONE
                ll_receive.visibility = View.GONE
            }
            5->{
                findViewById<TextView>(R.id.tv_status).text = "订单已取消"
                findViewById<TextView>(R.id.tv_statusTip).text = "原因：用户手动取消"
                findViewById<ImageView>(R.id.iv_statusTip).setImageResource(R.mipmap.ic_dd_yiquxiao)
                ll_cancelTime.visibility = View.VISIBLE
                ll_payMoudle.visibility = View.GONE
                ll_finishTime.visibility = View.GONE
                ll_logisticMoudle.visibility = View.GONE
                ll_toPayOrCancel.visibility = View.GONE
                ll_receive.visibility = View.GONE
            }
            6->{
                findViewById<TextView>(R.id.tv_status).text = "订单已取消"
                findViewById<TextView>(R.id.tv_statusTip).text = "原因：超时未支付"
                findViewById<ImageView>(R.id.iv_statusTip).setImageResource(R.mipmap.ic_dd_yiquxiao)
                ll_cancelTime.visibility = View.VISIBLE
                ll_payMoudle.visibility = View.GONE
                ll_finishTime.visibility = View.GONE
                ll_logisticMoudle.visibility = View.GONE
                ll_toPayOrCancel.visibility = View.GONE
                ll_receive.visibility = View.GONE
            }
            // Status 10 shows the same completed texts and sections as status 4.
            10->{
                findViewById<TextView>(R.id.tv_status).text = "已完成"
                findViewById<TextView>(R.id.tv_statusTip).text = "您的订单已完成，祝您购物愉快"
                findViewById<ImageView>(R.id.iv_statusTip).setImageResource(R.mipmap.icon_hook)
                findViewById<TextView>(R.id.tv_logistics).text = "您的快递已签收"
                ll_cancelTime.visibility = View.GONE
                ll_payMoudle.visibility = View.VISIBLE
                ll_finishTime.visibility = View.VISIBLE
                if(res.commodityType == 1){
                    ll_logistics.visibility = View.VISIBLE
                    ll_logisticMoudle.visibility = View.VISIBLE
                }
                ll_toPayOrCancel.visibility = View.GONE
                ll_receive.visibility = View.GONE
            }
            else->{
                // Any status not listed above is shown the same way as status 6.
                findViewById<TextView>(R.id.tv_status).text = "订单已取消"
                findViewById<TextView>(R.id.tv_statusTip).text = "原因：超时未支付"
                findViewById<ImageView>(R.id.iv_statusTip).setImageResource(R.mipmap.ic_dd_yiquxiao)
                ll_cancelTime.visibility = View.VISIBLE
                ll_payMoudle.visibility = View.GONE
                ll_finishTime.visibility = View.GONE
                ll_logisticMoudle.visibility = View.GONE
                ll_toPayOrCancel.visibility = View.GONE
                ll_receive.visibility = View.GONE
            }
        }

        // These fields are written for every status; the sections that contain them are hidden or
        // shown by the when block above.
        findViewById<TextView>(R.id.tv_orderNum).text = res.orderNum
        findViewById<TextView>(R.id.tv_downOrderTime).text = res.createTime
        findViewById<TextView>(R.id.tv_water).text = res.serialNumber
        findViewById<TextView>(R.id.tv_cancelTime).text = res.updateTime
        findViewById<TextView>(R.id.tv_payTime).text = res.payTime
        findViewById<TextView>(R.id.tv_privodeName).text = res.providerName
        // Channels 1 and 2 both map to one label and 3 and 4 to the other; any other value leaves
        // tv_payWay with its previous text.
        when(res.payChannel){
            1->{
                findViewById<TextView>(R.id.tv_payWay).text = "支付宝支付"
            }
            2->{
                findViewById<TextView>(R.id.tv_payWay).text = "支付宝支付"
            }
            3->{
                findViewById<TextView>(R.id.tv_payWay).text = "微信支付"
            }
            4->{
                findViewById<TextView>(R.id.tv_payWay).text = "微信支付"
            }
        }
        findViewById<TextView>(R.id.tv_wuLiuCompany).text = res.waybillName
        findViewById<TextView>(R.id.tv_wuLiuNum).text = res.waybillNum

        // Adds each item's price once, with no quantity factor: items priced 1200 and 800 give
        // 2000, which MoneyUtils formats for tv_price.
        var goodsPrice = 0L
        // mGoodsList is declared as ArrayList<Any> for the adapter, so it is cast to read the item
        // price.
        for(items in mGoodsList as List<ShopGetOrderDetailsRes.Items>){
            goodsPrice += items.price
        }

        findViewById<TextView>(R.id.tv_price).text = MoneyUtils.formatSymbolMoney(goodsPrice)
        findViewById<TextView>(R.id.tv_movePrice).text = MoneyUtils.formatSymbolMoney(res.freightAmount)
        // The total shown is the server's totalAmount as given; it is not recomputed from
        // goodsPrice and freight.
        findViewById<TextView>(R.id.tv_totalPrice).text = MoneyUtils.formatSymbolMoney(res.totalAmount)

        // Coupon codes are listed only for orders whose commodityType is not 1 and whose status is
        // not pending (1) or cancelled (5, 6); such orders also show payTime as the finish time
        // and never show logistics.
        if(res.commodityType != 1 && res.orderStatus != 1 && res.orderStatus != 5 && res.orderStatus != 6){
            findViewById<TextView>(R.id.tv_finishTime).text = res.payTime
            mYouHuiList.clear()
            ll_youHuiJuan.visibility = View.VISIBLE
            ll_logistics.visibility = View.GONE
            ll_logisticMoudle.visibility = View.GONE
            // Each coupon code of each item becomes one row: an item with three codes yields three
            // rows carrying that item's name and expireTime.
            for (items in res.items) {
                for (s in items.couponCode) {
                    mYouHuiList.add(
                        ShopOrderYouHuiBean(
                            couponCode = s,
                            expireTime = items.expireTime,
                            name = items.commodityName
                        )
                    )
                }
            }
            mYouHuiAdapter.notifyDataSetChanged()
        }else{
            ll_youHuiJuan.visibility = View.GONE
            // In every other case the finish time shows updateTime.
            findViewById<TextView>(R.id.tv_finishTime).text = res.updateTime
        }
    }

    /**
     * Counts down to automatic receipt, seven days after the given delivery time, and updates
     * tv_statusTip every second.
     */
    @SuppressLint("CheckResult")
    fun countDownAsking(time: String)
    {
        mTimerFlowable?.dispose()

        // Both timestamps are divided by 1000 before subtracting, so elapsed time and the limit
        // are compared in whole seconds.
        val startTime: Long = TimeUtil.dateToTimestamp(time) / 1000
        val endTime: Long = System.currentTimeMillis() / 1000
        val cureentTime: Long = endTime - startTime
        // The limit works out to 604800 seconds, which is seven days.
        val totalOutTime: Long = 7 * 24 * 60 * 60 * 1000 / 1000

        // Once seven days have passed, the tip is hidden and no timer starts.
        if (cureentTime >= totalOutTime) {
            findViewById<TextView>(R.id.tv_statusTip).visibility = View.GONE
        } else {
            // For example, delivery two days ago gives 172800 elapsed seconds, so count is 432000
            // remaining seconds.
            val count = totalOutTime - cureentTime
            // intervalRange emits 0 to count - 1, the first at once and then one per second, so
            // count - aLong runs from count down to 1 before completing.
            mTimerFlowable = Flowable.intervalRange(
                    0,
                    count,
                    0,
                    1,
                    TimeUnit.SECONDS
            )
                    .compose(SchedulerUtils.io2Main())
                    .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                    .doOnNext { aLong ->
                        val time: Int = (count - aLong).toInt()
                        // The remaining seconds are passed as the third argument of Time, whose
                        // getDayAndHourTxt supplies the wording in the tip.
                        val data = Time(0, 0, time)
                        findViewById<TextView>(R.id.tv_statusTip).text = "您的订单已发货，还剩${data.getDayAndHourTxt()}自动确认收货"
                    }
                    .doOnComplete {
                        // When the countdown runs out while the screen is open, receipt is
                        // confirmed without asking the user.
                        mPresenter.shopSureReceive(mShopGetOrderDetailsRes)
                    }
                    .subscribe()
        }
    }

    /**
     * Splits the millisecond difference into whole days and leftover hours: a difference of
     * 90,000,000 ms gives day 1 and hour 25 - 24 = 1, returned as "1天1小时".
     */
    fun getDatePoor ( endDate : Date ,  nowDate :  Date) :String {
        val diff: Long = endDate.time - nowDate.time
        val day: Long = diff / (24 * 60 * 60 * 1000)
        val hour: Long = (diff / (60 * 60 * 1000) - day * 24)
        return day.toString() + "天" + hour + "小时"
    }

    /**
     * Created in initView; the lazy adapter captures this list on first use, so it has to exist
     * before mGoodsAdapter is touched or the access throws.
     */
    lateinit var mGoodsList: ArrayList<Any>
    private val mGoodsAdapter by lazy { ShopComfirmListAdapter(R.layout.item_shop_comfirm_list_layout, mGoodsList) }

    /**
     * Coupon rows shown in rv_youHui, rebuilt in shopGetOrderDetails; like mGoodsList it must be
     * created before its lazy adapter is used.
     */
    lateinit var mYouHuiList: ArrayList<ShopOrderYouHuiBean>
    private val mYouHuiAdapter by lazy { YouHuiListAdapter(R.layout.item_shop_you_hui_list_layout, mYouHuiList) }

    /**
     * The "!!" makes this throw when the activity is started without an "orderNum" extra.
     */
    private fun initData() {
        mPresenter.shopGetOrderDetails(orderNum = intent.getStringExtra("orderNum")!!)
    }

    /**
     * Reloads the order after a cancel and posts true on KEY_ORDER_STATUS_NOTIFI for observers
     * elsewhere in the app.
     */
    override fun shopCancelOrder() {
        mGoodsList.clear()
        mPresenter.shopGetOrderDetails(orderNum = intent.getStringExtra("orderNum")!!)
        LiveDataBus.get().with(LiveDataBus.KEY_ORDER_STATUS_NOTIFI).value = true
    }

    /**
     * Same reload and notification as shopCancelOrder, used after receipt is confirmed, whether by
     * the dialog or by the countdown.
     */
    override fun shopSureReceive() {
        mGoodsList.clear()
        mPresenter.shopGetOrderDetails(orderNum = intent.getStringExtra("orderNum")!!)
        LiveDataBus.get().with(LiveDataBus.KEY_ORDER_STATUS_NOTIFI).value = true
    }

    /**
     * The status check uses the freshly fetched res, while the payment data is built from the
     * previously displayed mShopGetOrderDetailsRes.
     */
    override fun checkOrderStatus(res: ShopGetOrderDetailsRes, way: String) {

        when(way){
            "pay"->{
                // Only a still-pending order goes to payment; otherwise a toast is shown and the
                // details are reloaded so the screen matches the server.
                if(res.orderStatus == 1){
                    val orders = ArrayList<String>()
                    for(items in mShopGetOrderDetailsRes.items){
                        orders.add(items.orderNum)
                    }
                    // The amount passed is totalAmount plus freightAmount, for example 5000 + 1000
                    // = 6000, and a null payUid becomes an empty string.
                    val order = ShopCreateOrderRes(
                        mShopGetOrderDetailsRes.createUid,
                        null,
                        mShopGetOrderDetailsRes.totalAmount + mShopGetOrderDetailsRes.freightAmount,
                        mShopGetOrderDetailsRes.items.size,
                        mShopGetOrderDetailsRes.payChannel,
                        mShopGetOrderDetailsRes.payUid ?: "",
                        orders,
                        mShopGetOrderDetailsRes.createTime
                    )

                    // The order is passed as a Serializable extra under "order" for
                    // ShopOrderPayActivity to read.
                    val intent = Intent(this, ShopOrderPayActivity::class.java)
                    intent.putExtra("order",order as Serializable)
                    startActivity(intent)
                    // This detail screen closes once the payment screen opens.
                    finish()
                }else{
                    ToastUtils.show("订单已被支付")
                    mGoodsList.clear()
                    mPresenter.shopGetOrderDetails(orderNum = intent.getStringExtra("orderNum")!!)
                }
            }
            "cancel"->{
                // Cancelling is only requested while the order is still pending; in any other
                // status it shows the same toast and reload as the pay branch.
                if(res.orderStatus == 1){
                    mPresenter.shopCancelOrder(mShopGetOrderDetailsRes)
                }else{
                    ToastUtils.show("订单已被支付")
                    mGoodsList.clear()
                    mPresenter.shopGetOrderDetails(orderNum = intent.getStringExtra("orderNum")!!)
                }
            }
        }
    }

    /**
     * Registers observers and click handlers and creates both lists and their RecyclerViews;
     * called once from onCreate.
     */
    private fun initView() {
        // A payment success posted on KEY_PAY_SUCCESS_UPDATE reloads this order; the observer is
        // tied to this activity's lifecycle.
        LiveDataBus.get().with(LiveDataBus.KEY_PAY_SUCCESS_UPDATE, Boolean::class.java)
            .observe(
                this,
                androidx.lifecycle.Observer {
                    intent.getStringExtra("orderNum")?.let { it1 -> mPresenter.shopGetOrderDetails(it1) }
                }
            )
        // Opens the logistics screen with the waybill name, number and receiving phone taken from
        // the last loaded details.
        findViewById<LinearLayout>(R.id.ll_logistics).singleClick {
            val intent = Intent(this, ShopViewLogisticsActivity::class.java)
            intent.putExtra("waybillName",mShopGetOrderDetailsRes.waybillName)
            intent.putExtra("waybillNum",mShopGetOrderDetailsRes.waybillNum)
            intent.putExtra("receivingPhone",mShopGetOrderDetailsRes.receivingPhone)
            startActivity(intent)
        }
        // Creating the list here, before the adapter is assigned, is what lets the lazy
        // mGoodsAdapter build without error.
        mGoodsList = ArrayList()
        findViewById<RecyclerView>(R.id.rv_goods).apply {
            layoutManager = LinearLayoutManager(this@ShopOrderDetailActivity)
            adapter = mGoodsAdapter
        }
        mYouHuiList = ArrayList()
        findViewById<RecyclerView>(R.id.rv_youHui).apply {
            layoutManager = LinearLayoutManager(this@ShopOrderDetailActivity)
            adapter = mYouHuiAdapter
        }
        // Cancelling goes through a confirmation dialog, and its callback re-checks the order
        // status before anything is cancelled.
        findViewById<TextView>(R.id.tv_cancelOrder).singleClick {
           HealthBaseDialog.newInstance(null, "是否取消订单", true){
               intent.getStringExtra("orderNum")?.let { it1 -> mPresenter.checkOrderStatus(it1,"cancel") }
           }.show(supportFragmentManager, "credits")
        }
        findViewById<TextView>(R.id.tv_toPay).singleClick {
            intent.getStringExtra("orderNum")?.let { it1 -> mPresenter.checkOrderStatus(it1,"pay") }
        }
        // Confirming receipt sends the last loaded details straight to the presenter, without a
        // status re-check.
        findViewById<TextView>(R.id.tv_sureReceive).singleClick {
            HealthBaseDialog.newInstance(null, "是否确认收货", true){
                mPresenter.shopSureReceive(mShopGetOrderDetailsRes)
            }.show(supportFragmentManager, "credits")
        }
    }


    /**
     * Counts down the payment window from createTime, showing the remaining time in tv_status and
     * enabling tv_toPay only while time remains.
     */
    @SuppressLint("CheckResult")
    fun countDown(time: String) {
        mTimerFlowable?.dispose()
        // 设置一个总数秒数
        val startTime: Long = TimeUtil.dateToTimestamp(time) / 1000
        val endTime: Long = System.currentTimeMillis() / 1000
        val cureentTime: Long = endTime - startTime
        // The window works out to 600 seconds, which is ten minutes.
        val totalOutTime: Long = 10 * 60 * 1000 / 1000

        // Once the window has passed, the status reads as timed out, the pay button is disabled
        // and no timer starts.
        if (cureentTime >= totalOutTime) {
            findViewById<TextView>(R.id.tv_status).text = "支付已超时"
            findViewById<TextView>(R.id.tv_toPay).setEnabled(false)
        } else {
            findViewById<TextView>(R.id.tv_toPay).setEnabled(true)
            // For example, an order created 240 seconds ago gives count 360, so the label starts
            // at 360 remaining seconds and reaches 1 before completing.
            val count = totalOutTime - cureentTime
            mTimerFlowable =
                Flowable.intervalRange(
                    0,
                    count,
                    0,
                    1,
                    TimeUnit.SECONDS
                )
                    .compose(SchedulerUtils.io2Main())
                    .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                    .doOnNext(object : Consumer<Long?> {
                        override fun accept(aLong: Long?) {
                            // aLong is force-unwrapped; intervalRange always emits non-null
                            // values, which Time receives as its third argument.
                            val time: Time = Time(0, 0, (count - aLong!!).toInt())
                            findViewById<TextView>(R.id.tv_status).setText("待支付 " + time.toString())
                        }
                    })
                    .doOnComplete {
                        // On expiry the pay button is disabled, the order is reloaded so the
                        // server's new status is shown, and true is posted on KEY_ACTIVITY_UPDATE.
                        findViewById<TextView>(R.id.tv_status).text = "支付已超时"
                        findViewById<TextView>(R.id.tv_toPay).setEnabled(false)
                        intent.getStringExtra("orderNum")?.let { it1 -> mPresenter.shopGetOrderDetails(it1) }
                        LiveDataBus.get().with(LiveDataBus.KEY_ACTIVITY_UPDATE).value = true
                    }
                    .subscribe()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Besides the DESTROY binding on each timer, this disposes the stored timer directly.
        mTimerFlowable?.dispose()
    }

    /**
     * Returns false for the base class's keepStatusBarHeight option.
     */
    override fun keepStatusBarHeight(): Boolean {
        return false
    }

    /**
     * Supplies the layout to the base class, which inflates it before onCreate continues, so the
     * views exist when initView looks them up.
     */
    override fun setContentLayoutId(): Int {
        return R.layout.activity_shop_order_detail
    }
}

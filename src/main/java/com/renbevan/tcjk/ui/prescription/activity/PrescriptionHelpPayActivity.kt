/*
 * Shows an order that a family member asked the user to pay for, and lets the user pay it or
 * refuse it within 30 minutes of the order's creation time. initActivityDatas asks the presenter
 * for the order detail. The presenter calls back getYfOrderDetail, which stores the order in
 * mOrderDetail, fills the header and medicine list, and picks the visible state from the status
 * code. The pay button first re-checks the status through the presenter, and its checkOrderStatus
 * callback either reloads the order or opens the payment screen. Refusing goes through a confirm
 * dialog and the prescriptionRefusePay callback, which records the order locally so later loads
 * keep the refused state.
 */
package com.renbevan.tcjk.ui.prescription.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.renbevan.basemodule.basedata.ShopRefuseEntity
import com.renbevan.basemodule.basedata.ShopRefuseOrderHelper
import com.renbevan.basemodule.utils.RecyclerViewUtil
import com.renbevan.basemodule.utils.Time
import com.renbevan.basemodule.utils.TimeUtil
import com.renbevan.mvplibrary.ui.activity.BaseMvpActivity
import com.renbevan.mvplibrary.ui.inject.InitPresenter
import com.renbevan.provider.SchedulerUtils
import com.renbevan.provider.data.healthy.request.PrescriptionItem
import com.renbevan.provider.data.healthy.request.PrescriptionRefusePayReq
import com.renbevan.provider.data.healthy.request.YfCreateOrderReq
import com.renbevan.provider.data.healthy.response.PrescriptionProductRes
import com.renbevan.provider.data.healthy.response.YfCreatOrderRes
import com.renbevan.provider.singleClick
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.dialog.HealthBaseDialog
import com.renbevan.tcjk.ui.prescription.adapter.PrescriptionOrderDetailMedicineAdapter
import com.renbevan.tcjk.ui.prescription.presenter.IPrescriptionView
import com.renbevan.tcjk.ui.prescription.presenter.PrescriptionPresenter
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.MoneyUtils
import com.renbevan.toast.ToastUtils
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_prescription_help_pay.*
import java.util.concurrent.TimeUnit

@InitPresenter(PrescriptionPresenter::class)
class PrescriptionHelpPayActivity : BaseMvpActivity<PrescriptionPresenter>(), IPrescriptionView {
    companion object {
        const val KEY_ORDERNUM = "orderNum"
        private const val KEY_ORDER_STATUS = "isRefuse"

        /**
         * Starts the screen from any Context. FLAG_ACTIVITY_NEW_TASK allows a non-Activity
         * context, and FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance in the task by clearing
         * the activities above it. isRefuse is read only when the loaded order has status 1;
         * there, true forces the refused state even without a local refusal record.
         */
        fun navigation(context: Context, orderNum: String, isRefuse: Boolean = false) {
            val intent = Intent(context, PrescriptionHelpPayActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra(KEY_ORDERNUM, orderNum)
            intent.putExtra(KEY_ORDER_STATUS, isRefuse)
            context.startActivity(intent)
        }
    }

    //定时器
    var mTimerFlowable: Disposable? = null
    /**
     * Set by getYfOrderDetail. It stays null until the first detail arrives, so the pay and refuse
     * clicks do nothing before that.
     */
    private var mOrderDetail: YfCreateOrderReq? = null
    /**
     * Backing list shared with the adapter. It must be assigned before the lazy adapter is first
     * read, because the adapter captures this list; initActivityView does so just before building
     * the RecyclerView.
     */
    lateinit var mPrescriptionMedicineList: ArrayList<PrescriptionItem>
    private val mPrescriptionOrderMedicineAdapter: PrescriptionOrderDetailMedicineAdapter by lazy {
        PrescriptionOrderDetailMedicineAdapter(
            R.layout.item_prescription_medicine_order_layout,
            mPrescriptionMedicineList) {
            // Tapping a medicine asks the presenter for its product detail by channel commodity
            // number, and the result comes back through getPrescriptionDetail.
            mPresenter.getPrescriptionDetail(it.channelCommodityNo.orEmpty())
        }
    }

    /**
     * Presenter callback for a medicine tap. It opens the product page with the returned code, or
     * an empty one when the code is null.
     */
    override fun getPrescriptionDetail(res: PrescriptionProductRes) {
        PrescriptionProductDetailActivity.navigation(this, res.code.orEmpty())
    }

    override fun initActivityDatas() {
        intent.getStringExtra(KEY_ORDERNUM)?.let {
            mPresenter.getYfOrderDetail(it)
        }
    }

    override fun initActivityView() {
        val headerTitle = findViewById<TextView>(R.id.header_title)
        headerTitle.text = "代付详情"

        mPrescriptionMedicineList = ArrayList()
        RecyclerViewUtil.initNoDecoration(this, rv_medicines, mPrescriptionOrderMedicineAdapter)
        //支付信息更新观察者
        LiveDataBus.get().with(LiveDataBus.KEY_PAY_SUCCESS_UPDATE, Boolean::class.java)
            .observe(this, Observer {
                // Any value posted on the pay-success key, true or false, switches to the paid
                // state and stops the countdown. The observer is tied to this activity's
                // lifecycle.
                mTimerFlowable?.dispose()
                tv_status.visibility = View.VISIBLE
                tv_status.text = "家人已付款成功"
                ll_toPay.visibility = View.GONE
                tv_payTime.visibility = View.GONE
            })
        tv_toPay.singleClick {
            //代支付
            mOrderDetail?.let {
                // Re-checks the status before paying, in case the order was paid meanwhile. The
                // answer arrives in checkOrderStatus with way "pay".
                mPresenter.checkOrderStatus(it.orderNum.orEmpty(), "pay")
            }
        }
        //拒绝支付
        tv_refusePay.singleClick {
            // The refusal is sent only after the user confirms in the dialog, and the result
            // arrives in prescriptionRefusePay.
            HealthBaseDialog.newInstance(null, "确认拒绝代付", isCancel = true) {
                mOrderDetail?.let {
                    mPresenter.prescriptionRefusePay(
                        PrescriptionRefusePayReq(it.goodsTotalAmount,
                                                 it.orderNum,
                                                 it.createUid)
                    )
                }
            }.show(supportFragmentManager, "credits")


        }
    }

    /**
     * Success callback for the refusal. It stops the countdown and stores the order in the local
     * refusal store, so getYfOrderDetail shows the refused state next time. Then it closes the
     * screen.
     */
    override fun prescriptionRefusePay() {
        mTimerFlowable?.dispose()
        ToastUtils.show("你已拒绝付款")
        //保存拒绝付款的数据
        mOrderDetail?.let {
            ShopRefuseOrderHelper.updateShopOrderPayRefuseInfo(
                ShopRefuseEntity(it.orderNum,
                                 it.orderNum),
                this)
        }
        finish()
    }

    override fun checkOrderStatus(res: YfCreateOrderReq, way: String) {
        when (way) {
            "pay" -> {

                // Any status other than 1, including null, is treated as no longer payable. The
                // list is cleared because getYfOrderDetail appends with addAll, so reloading
                // without clearing would show every medicine twice.
                if (res.status == null || res.status != 1) {
                    ToastUtils.show("订单已被支付")
                    mPrescriptionMedicineList.clear()
                    intent.getStringExtra(KEY_ORDERNUM)?.let {
                        mPresenter.getYfOrderDetail(it)
                    }
                    return
                }
                //创建新订单跳转支付页面
                val newCreateOrder = YfCreatOrderRes()
                // The payment request is built from the cached mOrderDetail, not from res. The
                // amount is needPayAmount and the count is the size of the items list.
                newCreateOrder.createTime = mOrderDetail?.createTime
                newCreateOrder.money = mOrderDetail?.needPayAmount
                newCreateOrder.number = mOrderDetail?.items?.size
                newCreateOrder.orderNum = mOrderDetail?.orderNum

                PrescriptionPayActivity.navigation(this, newCreateOrder, PrescriptionPayActivity.KEY_OPEN_WAY_FROM_ORDER_DETAIL)
            }


        }
    }

    /**
     * Presenter callback for the order detail. It appends items to the shared list, so any caller
     * that reloads must clear the list first, as checkOrderStatus does.
     */
    override fun getYfOrderDetail(res: YfCreateOrderReq) {
        mOrderDetail = res

        Glide.with(this)
            .load(res.imgUrl)
            .placeholder(R.mipmap.ic_male)
            .into(iv_profile)
        tv_tip.text = "${res.createName}购买的药品，快帮家人付款吧！"
        // Shows goodsTotalAmount, or 0 when it is missing.
        tv_money.text = MoneyUtils.formatSymbolMoney(res.goodsTotalAmount ?: 0L)
        tv_number.text = "共${res.items?.size}件商品"

        res.items?.let {
            mPrescriptionMedicineList.addAll(it)
            mPrescriptionOrderMedicineAdapter.notifyDataSetChanged()
        }
        // Only status 1 keeps the order payable. Statuses 2, 3, 4 and 10 all stop the timer and
        // show the paid message.
        when (res.status) {
            1 -> {
                //判断是当前用户拒绝付款的订单
                val dbRefuseOrder = ShopRefuseOrderHelper.getShopOrderPayRefuseEntitysFromDao(this)
                // A status-1 order counts as refused when its number is in the local refusal store
                // or when the screen was opened with isRefuse true. The stored list is checked
                // first.
                var isRefuseOrder = false
                dbRefuseOrder?.let {
                    it.forEach {
                        if (it.orderNum == res.orderNum)
                            isRefuseOrder = true
                    }
                }
                if (!isRefuseOrder)
                    isRefuseOrder = intent.getBooleanExtra(KEY_ORDER_STATUS, false)


                if (isRefuseOrder) {
                    tv_payTime.visibility = View.GONE
                    tv_status.visibility = View.VISIBLE
                    tv_status.text = "监护人拒绝付款"
                    ll_toPay.visibility = View.GONE
                } else {
                    tv_payTime.visibility = View.VISIBLE
                    tv_status.visibility = View.GONE
                    ll_toPay.visibility = View.VISIBLE
                    // Starts the countdown only for a payable order the user has not refused,
                    // counting from its creation time.
                    countDown(res.createTime.orEmpty())
                }
            }

            2 -> {
                mTimerFlowable?.dispose()
                tv_status.visibility = View.VISIBLE
                tv_status.text = "家人已付款成功"
                ll_toPay.visibility = View.GONE
                tv_payTime.visibility = View.GONE
            }

            3 -> {
                mTimerFlowable?.dispose()
                tv_status.visibility = View.VISIBLE
                tv_status.text = "家人已付款成功"
                ll_toPay.visibility = View.GONE
                tv_payTime.visibility = View.GONE
            }

            4, 10 -> {
                mTimerFlowable?.dispose()
                tv_status.visibility = View.VISIBLE
                tv_status.text = "家人已付款成功"
                ll_toPay.visibility = View.GONE
                tv_payTime.visibility = View.GONE
            }

            // Statuses 5, 6 and any unknown status show the expired message. They stop any
            // running timer, so a later tick cannot show the pay buttons again.
            5, 6 -> {
                mTimerFlowable?.dispose()
                tv_status.visibility = View.VISIBLE
                tv_status.text = "消息已过期"
                ll_toPay.visibility = View.GONE
                tv_payTime.visibility = View.GONE
            }
            else -> {
                //其它状态订单
                mTimerFlowable?.dispose()
                tv_status.visibility = View.VISIBLE
                tv_status.text = "消息已过期"
                ll_toPay.visibility = View.GONE
                tv_payTime.visibility = View.GONE
            }

        }
    }




    override fun setContentLayoutId(): Int {
        return R.layout.activity_prescription_help_pay
    }

    //倒计时功能
    fun countDown(time: String) {
        // Disposes any earlier timer first, so reloading the detail never leaves two timers
        // updating the same views.
        mTimerFlowable?.dispose()
        //倒计时，代付时间据支付订单剩余时间
        val countdown = 30 * 60L
        val createTime = TimeUtil.dateToTimestamp(time) / 1000
        // Despite its name, this holds the seconds elapsed since creation. The creation timestamp
        // is treated as milliseconds, and both sides are divided by 1000.
        val currTimeMillis = System.currentTimeMillis() / 1000 - createTime
        // Once 1800 s (30 minutes) have passed, the expired state is shown at once and no timer
        // starts.
        if (currTimeMillis >= countdown) {
            tv_payTime.text = "支付已超时"
            tv_payTime.visibility = View.GONE
            tv_toPay.isEnabled = false
            tv_refusePay.isEnabled = false
            tv_status.visibility = View.VISIBLE
            tv_status.text = "消息已过期"
            ll_toPay.visibility = View.GONE
        } else {
            tv_toPay.isEnabled = true
            tv_refusePay.isEnabled = true
            // Emits 0 up to remaining minus 1, one value per second, starting immediately, and
            // ends early when the activity is destroyed. For example, an order created 10 minutes
            // ago has 600 s elapsed, which gives 1200 ticks. The first tick shows 1200 s left and
            // the last shows 1 s; then doOnComplete runs.
            mTimerFlowable =
                Flowable.intervalRange(0, countdown - currTimeMillis, 0, 1, TimeUnit.SECONDS)
                    .compose(SchedulerUtils.io2Main())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .doOnNext {
                        // The shown remaining seconds drop by one per tick, and every tick makes
                        // the pay buttons visible again.
                        tv_payTime.text =
                            "支付剩余时间 ${Time(0, 0, (countdown - currTimeMillis - it).toInt()).toString()}"
                        tv_status.visibility = View.GONE
                        ll_toPay.visibility = View.VISIBLE
                    }
                    .doOnComplete {
                        // When the window runs out, the screen switches to the expired state and
                        // posts true on the activity-update key for observers elsewhere.
                        tv_payTime.text = "支付已超时"
                        tv_payTime.visibility = View.GONE
                        tv_toPay.isEnabled = false
                        tv_refusePay.isEnabled = false
                        LiveDataBus.get().with(LiveDataBus.KEY_ACTIVITY_UPDATE).value = true
                        tv_status.visibility = View.VISIBLE
                        tv_status.text = "消息已过期"
                        ll_toPay.visibility = View.GONE

                    }
                    .subscribe()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the timer here as well as through the lifecycle binding on DESTROY.
        mTimerFlowable?.dispose()
    }
}

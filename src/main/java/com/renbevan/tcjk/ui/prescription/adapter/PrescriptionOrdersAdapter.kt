/*
 * Binds each prescription order to a card showing the shop, status label, goods count, freight and
 * total, with a nested list of its goods whose taps go to the callback. The status decides which
 * action layout is visible, and an unpaid order (status 1) also starts a countdown to auto-cancel.
 * flowableList keeps one countdown per data position, and rebinding that position disposes the
 * earlier one. Button taps are registered through the base adapter's child-click mechanism, so
 * they are handled by whoever sets that listener.
 */
package com.renbevan.tcjk.ui.prescription.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.basemodule.utils.Time
import com.renbevan.basemodule.utils.TimeUtil
import com.renbevan.provider.SchedulerUtils
import com.renbevan.provider.data.healthy.request.PrescriptionItem
import com.renbevan.provider.data.healthy.request.YfCreateOrderReq
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.prescription.activity.MyPrescriptionOrdersActivity
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.MoneyUtils
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.item_prescription_my_orders.view.*
import java.util.concurrent.TimeUnit

@SuppressLint("SetTextI18n")
class PrescriptionOrdersAdapter(data: MutableList<YfCreateOrderReq>, val onItemClick: (PrescriptionItem) -> Unit) :
    BaseQuickAdapter<YfCreateOrderReq, BaseViewHolder>(R.layout.item_prescription_my_orders, data) {
    /**
     * Maps a data position to its running countdown subscription. An entry is replaced when its
     * position rebinds, and it is not removed when the countdown completes.
     */
    private var flowableList: MutableMap<Int, Disposable> = mutableMapOf()

    override fun convert(helper: BaseViewHolder, item: YfCreateOrderReq) {
        helper.itemView.apply {
            tv_orderShop.text = item.shopName
            order_status.text = getStatus(item.status ?: 0)
            // A null freight counts as zero, which selects the free-shipping text instead of a
            // freight amount.
            val freight = item.freight ?: 0L
            if (freight == 0L) {
                order_goods_num.text = "共${item.items?.size}件商品,免邮"
            } else {
                order_goods_num.text = "共${item.items?.size}件商品,运费${MoneyUtils.formatSymbolMoney(freight)}"
            }
            // The total is the goods amount plus freight, with nulls taken as zero; for example,
            // 5000 + 800 formats 5800.
            tv_totalMoney.text = MoneyUtils.formatSymbolMoney((item.goodsTotalAmount ?: 0L) + freight)

            // 子商品列表
            val adapter = PrescriptionOrderListAdapter(item.items ?: ArrayList()) {
                onItemClick.invoke(it)
            }
            // A new inner adapter and layout manager are made on each bind, so the nested list
            // always matches the bound order.
            rv_shopCarGoods.apply {
                layoutManager = LinearLayoutManager(mContext)
                this.adapter = adapter
            }

            // Clearing the tag stops any older countdown still tied to this recycled TextView from
            // writing into it, because each tick compares the tag with its own token.
            order_pay_time.tag = null
            when (item.status) {
                // 待付款
                1 -> {
                    order_pay_layout.visibility = View.VISIBLE
                    order_delete_layout.visibility = View.GONE
                    order_logistics_layout.visibility = View.GONE
                    // The position is looked up in data with indexOf and is used as the key for
                    // the countdown map.
                    countDown(item.createTime ?: "", order_pay_time, data.indexOf(item))
                }
                // 待发货
                2 -> {
                    order_pay_layout.visibility = View.GONE
                    order_delete_layout.visibility = View.VISIBLE
                    // Status 2 shows the delete layout, but with its delete button hidden.
                    order_delete_button.visibility = View.GONE
                    order_logistics_layout.visibility = View.GONE
                }
                // 待收货
                3 -> {
                    order_pay_layout.visibility = View.GONE
                    order_delete_layout.visibility = View.GONE
                    order_logistics_layout.visibility = View.VISIBLE
                }
                // 默认
                else -> {
                    order_pay_layout.visibility = View.GONE
                    order_delete_layout.visibility = View.VISIBLE
                    order_delete_button.visibility = View.VISIBLE
                    order_logistics_layout.visibility = View.GONE
                }
            }

            // 子商品列表的触摸事件交给条目处理
            helper.itemView.rv_shopCarGoods.setOnTouchListener { _, event ->
                helper.itemView.onTouchEvent(event)
            }
        }
        // These ids are reported through the base adapter's child-click listener.
        helper.addOnClickListener(R.id.tv_viewDetail)
        helper.addOnClickListener(R.id.tv_viewDetail2)
        helper.addOnClickListener(R.id.tv_viewDetail3)
        helper.addOnClickListener(R.id.order_delete_button)
        helper.addOnClickListener(R.id.tv_viewLogistics)
        helper.addOnClickListener(R.id.tv_check_logistics)
        helper.addOnClickListener(R.id.order_pay_button)
    }

    /**
     * Starts a countdown that ticks once per second and ends 30 minutes after the order's creation
     * time. If that time has already passed, nothing starts.
     */
    fun countDown(time: String, timeTextView: TextView, position: Int) {
        // 自动取消倒计时
        val now = System.currentTimeMillis() / 1000
        // Both values are in seconds, and the timestamp from dateToTimestamp is divided by 1000 to
        // match.
        val createTimestamp = TimeUtil.dateToTimestamp(time) / 1000
        val total = 30 * 60L
        // For example, an order created 600 seconds ago gives 1800 - 600 = 1200 seconds left.
        val remainTime = total - (now - createTimestamp)
        if (remainTime > 0) {
            // The earlier timer for this position is disposed so that two timers never run for the
            // same slot.
            if (flowableList.contains(position)) {
                flowableList[position]?.dispose()
            }

            // The order and a fresh token are captured so that later ticks and the completion step
            // can tell whether the row or the list has changed.
            val order = data.getOrNull(position)
            val token = Any()
            timeTextView.tag = token
            // intervalRange emits 0 up to remainTime - 1, so the text counts down from 1200 to 1.
            // The stream ends when the activity is destroyed, and the cast requires mContext to be
            // a MyPrescriptionOrdersActivity. The cancel notice is posted only if the same order
            // object still sits at that position.
            val flowable = Flowable.intervalRange(0L, remainTime, 0L, 1L, TimeUnit.SECONDS)
                .compose(SchedulerUtils.io2Main())
                .compose((mContext as MyPrescriptionOrdersActivity).bindUntilEvent<Long>(ActivityEvent.DESTROY))
                .doOnNext { if (timeTextView.tag === token) timeTextView.text = Time(0, 0, (remainTime - it).toInt()).toString() }
                .doOnComplete {
                    // 通知订单自动取消
                    if (data.getOrNull(position) === order) LiveDataBus.get().with(LiveDataBus.KEY_ORDER_AUTO_CANCEL_UPDATE).value = position
                }.subscribe()
            // This stored disposable is the one disposed when the position is rebound.
            flowableList[position] = flowable
        }
    }

    /**
     * Status 4 and status 10 both mean completed. Any other code, including the 0 used for a null
     * status, shows cancelled.
     */
    fun getStatus(status: Int): String {
        return when (status) {
            1 -> "待支付"
            2 -> "待发货"
            3 -> "待收货"
            4, 10 -> "已完成"
            else -> "已取消"
        }
    }
}

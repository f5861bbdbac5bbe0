/*
 * Binds each order to a list row: store name, status text, item count, totals, a nested list of
 * the order's goods, and the buttons that fit the status. Binding an unpaid order starts a
 * ten-minute payment countdown. Running countdowns are kept in a map keyed by the order's
 * position, so a new countdown for that position disposes the previous one. When a countdown
 * finishes, it posts the position on a LiveDataBus key. Button clicks go out through the base
 * adapter's child-click listeners.
 */
package com.renbevan.tcjk.ui.shop.adapter

import android.annotation.SuppressLint
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.basemodule.utils.Time
import com.renbevan.basemodule.utils.TimeUtil
import com.renbevan.provider.singleClick
import com.renbevan.provider.SchedulerUtils
import com.renbevan.provider.data.healthy.response.ShopGetOrderDetailsRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.shop.activity.ShopMyOrdersActivity
import com.renbevan.tcjk.ui.shop.activity.ShopOrderDetailActivity
import com.renbevan.tcjk.util.LiveDataBus
import com.renbevan.tcjk.util.MoneyUtils
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.item_shop_my_orders.view.*
import java.util.concurrent.TimeUnit

class ShopMyOrdersAdapter(data: List<ShopGetOrderDetailsRes> ) : BaseQuickAdapter<ShopGetOrderDetailsRes, BaseViewHolder>(R.layout.item_shop_my_orders,data){

    /**
     * Maps a position in data to the subscription of the payment countdown for that order. An
     * entry is disposed and replaced each time a countdown starts for the same position.
     */
    private val flowableList = mutableMapOf<Int,Disposable>() // 待支付倒计时管理


    override fun convert(helper: BaseViewHolder, item: ShopGetOrderDetailsRes) {
        helper.itemView.run {
            order_shop.text = item.providerName
            // getStatus groups codes the same way as the when below, so the label and the visible
            // buttons agree.
            order_status.text = getStatus(item.orderStatus)
            order_goods_num.text = "共"+ item.items.size +"件商品"
            tv_totalMoney.text = MoneyUtils.formatMoney(item.totalAmount)
            // The freight row appears only for a positive amount; zero or a negative amount hides
            // it.
            if (item.freightAmount > 0) {
                order_freight_layout.visibility = View.VISIBLE
                order_freight.text = MoneyUtils.formatMoney(item.freightAmount)
            } else {
                order_freight_layout.visibility = View.GONE
            }

            // A new nested adapter and layout manager are set on every bind, because the row view
            // may have been recycled from another order.
            val recyclerViewAdapter = ShopOrderListAdapter(item.items)

            rv_shopCarGoods.layoutManager = LinearLayoutManager(mContext)
            rv_shopCarGoods.adapter = recyclerViewAdapter

            // Codes 4 and 10 both count as completed. Any code not listed falls into else and
            // shows the same buttons as completed.
            when(item.orderStatus){
                1 -> {  // 待支付
                    order_pay_layout.visibility = View.VISIBLE
                    order_delete_layout.visibility = View.GONE
                    order_logistics_layout.visibility = View.GONE
                    tv_moneyTxt_tag.text = "应付金额："
                    // indexOf returns the first equal item's index. That index is both the
                    // countdown map key and the value posted when the countdown ends.
                    countDown(item.createTime,order_pay_time,data.indexOf(item))
                }
                2 -> {  // 待发货
                    order_pay_layout.visibility = View.GONE
                    order_delete_layout.visibility = View.GONE
                    order_logistics_layout.visibility = View.GONE
                    tv_moneyTxt_tag.text = "实付金额："
                }
                3 -> {  // 待收货
                    order_pay_layout.visibility = View.GONE
                    order_delete_layout.visibility = View.GONE
                    order_logistics_layout.visibility = View.VISIBLE
                    tv_moneyTxt_tag.text = "实付金额："
                }
                4,10 -> {  // 已完成
                    order_pay_layout.visibility = View.GONE
                    order_delete_layout.visibility = View.VISIBLE
                    order_logistics_layout.visibility = View.GONE
                    tv_moneyTxt_tag.text = "实付金额："
                }
                else -> {   // 已取消，未知状态码也按已取消显示
                    order_pay_layout.visibility = View.GONE
                    order_delete_layout.visibility = View.VISIBLE
                    order_logistics_layout.visibility = View.GONE
                    tv_moneyTxt_tag.text = "实付金额："
                }
            }
        }

        // Tapping the row opens the order detail screen, passing the order number under the
        // "orderNum" extra.
        helper.itemView.singleClick {
            mContext.startActivity(Intent(mContext,ShopOrderDetailActivity::class.java).apply {
                putExtra("orderNum",item.orderNum)
            })
        }

        // Touches on the nested goods list are handed to the row view, so tapping the goods area
        // acts as a tap on the row. The row's result decides whether the nested list treats the
        // event as consumed.
        helper.itemView.rv_shopCarGoods.setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                return helper.itemView.onTouchEvent(event)
            }
        })

        // Clicks on these child views go to the base adapter's item-child click listener, not the
        // row click above.
        helper.addOnClickListener(R.id.order_cancel_button) //取消订单
        helper.addOnClickListener(R.id.order_cancel_button)
        helper.addOnClickListener(R.id.order_delete_button)
        helper.addOnClickListener(R.id.tv_viewLogistics)
        helper.addOnClickListener(R.id.tv_confirmReceipt)
        helper.addOnClickListener(R.id.order_pay_button)
    }

    /**
     * 倒计时
     */
    @SuppressLint("SetTextI18n")
    fun countDown(time:String,timeTextView: TextView,position: Int){
        // Remaining seconds = 600 minus the seconds since createTime. An order created 240 s ago
        // gives 360; one created 700 s ago gives -100 and starts no countdown.
        var timeLong: Long = 600    // 倒计时10分钟
        val s = TimeUtil.dateToTimestamp(time) / 1000
        val timeDifference =  System.currentTimeMillis() / 1000 - s
        timeLong -= timeDifference

        // A recycled row may still carry the countdown of the order it showed before; only the
        // countdown started last for this text view writes to it.
        val token = Any()
        // The tag is set even when no countdown starts, so an older countdown still running on
        // this recycled view stops updating it.
        timeTextView.tag = token

        if (timeLong > 0){

            // Any countdown already running for this position is disposed, so two timers never
            // share one key.
            if (flowableList.containsKey(position)){
                flowableList[position]?.run {
                    dispose()
                }
            }

            // Emits 0 up to timeLong-1, the first at once and then one per second. With 360 the
            // text runs from 360 down to 1, and then the stream completes. mContext must be a
            // ShopMyOrdersActivity or the cast throws, and the stream is tied to that activity's
            // destroy event.
            val disposable = Flowable.intervalRange(0,timeLong,0,1,TimeUnit.SECONDS)
                    .compose(SchedulerUtils.io2Main<Long>())
                    .compose((mContext as ShopMyOrdersActivity).bindUntilEvent(ActivityEvent.DESTROY))
                    .doOnNext{
                        val time = (timeLong - it).toInt()
                        if (timeTextView.tag === token) timeTextView.text = Time(0,0,time).toString()
                    }
                    .doOnComplete {
                        // Disposing does not run this block, so a countdown replaced for the same
                        // position posts nothing.
                        LiveDataBus.get().with(LiveDataBus.KEY_ORDER_AUTO_CANCEL_UPDATE).value = position // 倒计时结束，通知订单自动取消
                    }
                    .subscribe()
            flowableList[position] = disposable
        }
    }

    /**
     * Codes 4 and 10 map to the same label. Every code other than 1, 2, 3, 4 and 10 reads as
     * cancelled.
     */
    fun getStatus(statusCode:Int) : String {
        return when (statusCode) {
            1 -> "待支付"
            2 -> "待发货"
            3 -> "待收货"
            4,10 -> "已完成"
            else -> "已取消"
        }
    }
}

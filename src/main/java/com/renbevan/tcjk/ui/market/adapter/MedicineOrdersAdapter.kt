/*
 * Binds each medicine order to one list row: the patient name, a goods-count and amount summary, a
 * nested list of the order's goods, and a status label with one of three action bars. Tapping the
 * row opens OrderDetailsActivity with the order's identifiers. The cancel, pay, confirm-receipt
 * and delete buttons only pass an action code and the row position to the operate callback given
 * at construction, so the caller does the actual work. Touches on the nested goods list are passed
 * to the row, so a tap there behaves like a tap on the row itself.
 */
package com.renbevan.tcjk.ui.market.adapter

import android.content.Context
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.MedicineListRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.market.activity.OrderDetailsActivity
import kotlinx.android.synthetic.main.item_medicine_order_list.view.*

class MedicineOrdersAdapter(
    private val context: Context,
    data: List<MedicineListRes.Data>,
    private val operate: (Int, Int) -> Unit
) : BaseQuickAdapter<MedicineListRes.Data, BaseViewHolder>(R.layout.item_medicine_order_list, data) {
    // Runs for each bound row; when either the item or the holder is null nothing is set, so a
    // recycled view keeps the previous order's contents.
    override fun convert(helper: BaseViewHolder?, item: MedicineListRes.Data?) {
        item?.let {
            helper?.let { helper ->
                helper.setText(com.renbevan.mvplibrary.R.id.tv_name, "用药人：${item.giveName}")
                val llWaitPay = helper.getView<LinearLayout>(R.id.ll_wait_pay)
                val llSure = helper.getView<LinearLayout>(R.id.ll_sure)
                val llOrderOver = helper.getView<LinearLayout>(R.id.ll_order_over)
                val goodsCount = item.items.size
                // Amounts are divided by 100 into floats, so a totalAmount of 1250 shows as 12.5
                // and 1200 shows as 12.0; freightAmount goes through the same division.
                val orderTotal = item.totalAmount.toFloat() / 100
                val deliveryFee = item.freightAmount / 100f
                // For example, 3 goods with a total of 1250 and a freight of 500 give 共3件商品
                // 总额：¥12.5（运费¥5.0）.
                val order = "共${goodsCount}件商品 总额：¥$orderTotal" + "（运费¥$deliveryFee）"
                helper.setText(R.id.tv_total, order)


                // On every bind the goods are copied into a fresh list, and a new nested adapter
                // and layout manager are attached, so the inner list shows this order rather than
                // the one the recycled row held before.
                val items = ArrayList<MedicineListRes.Data.Items>()
                items.addAll(item.items)
                val mAdapter = MedicineOrderListAdapter(context, items)
                helper.itemView.rv_goods.layoutManager = LinearLayoutManager(mContext)
                helper.itemView.rv_goods.adapter = mAdapter

                // The listener is replaced on each bind and captures this item, so the extras
                // always describe the order now shown. isMedicine is sent as the String "true",
                // not a Boolean, so the receiver must read it as a String.
                helper.itemView.singleClick {
                    val intent = Intent(context, OrderDetailsActivity::class.java)
                    intent.putExtra("orderNum", item.orderNum)
                    intent.putExtra("orderTypeCode", item.orderTypeCode)
                    intent.putExtra("orderTypeEnum", item.orderTypeEnum)
                    intent.putExtra("isMedicine", "true")
                    context.startActivity(intent)
                }


                //将商品列表的触摸事件交给整个条目处理
                helper.itemView.rv_goods.setOnTouchListener(object : View.OnTouchListener {
                    override fun onTouch(v: View, event: MotionEvent): Boolean {
                        // Returning the row's own result lets the row take the gesture and fire
                        // its click handler, so a tap on the goods list opens the order details.
                        return helper.itemView.onTouchEvent(event)
                    }
                })
                //取消订单
                helper.itemView.tv_cancel.singleClick {
                    // layoutPosition is read at click time, not at bind time, so the callback gets
                    // the row's current position even after rows above it were inserted or
                    // removed. The codes sent are 1 cancel, 2 pay, 4 confirm receipt and 5 delete.
                    operate(1, helper.layoutPosition)
                }
                //去支付
                helper.itemView.tv_pay.singleClick {
                    operate(2, helper.layoutPosition)
                }
                //确认收货
                helper.itemView.tv_sureReceive.singleClick {
                    // No button here sends code 3; confirm receipt uses 4.
                    operate(4, helper.layoutPosition)
                }
                //删除
                helper.itemView.tv_delete.singleClick {
                    operate(5, helper.layoutPosition)
                }

                // Only one of the three action bars is left visible per status. Statuses 4 and 9
                // hide all three bars; unknown values change no visibility, so a recycled row keeps
                // whatever bars its previous order showed.
                when (item.status) {
                    "1" -> {
                        // Statuses 1 and 2 both show the pending-payment bar under the same label.
                        llWaitPay.visibility = View.VISIBLE
                        llSure.visibility = View.GONE
                        llOrderOver.visibility = View.GONE
                        helper.setText(com.renbevan.tcjk.R.id.tv_stateOe, "待支付")
                    }
                    "2" -> {
                        llWaitPay.visibility = View.VISIBLE
                        llSure.visibility = View.GONE
                        llOrderOver.visibility = View.GONE
                        helper.setText(com.renbevan.tcjk.R.id.tv_stateOe, "待支付")
                    }
                    "3" -> {
                        // The finished bar is shown under a closed label for statuses 3 and 8, a
                        // cancelled label for 6 and 7, and a completed label for 5, 11 and 12.
                        llOrderOver.visibility = View.VISIBLE
                        llWaitPay.visibility = View.GONE
                        llSure.visibility = View.GONE
                        helper.setText(com.renbevan.tcjk.R.id.tv_stateOe, "已关闭")
                    }
                    "4" -> {
                        llWaitPay.visibility = View.GONE
                        llSure.visibility = View.GONE
                        llOrderOver.visibility = View.GONE
                        helper.setText(R.id.tv_stateOe, "待发货")
                    }
                    "5" -> {
                        llOrderOver.visibility = View.VISIBLE
                        llWaitPay.visibility = View.GONE
                        llSure.visibility = View.GONE
                        helper.setText(R.id.tv_stateOe, "已完成")
                    }
                    "6" -> {
                        llOrderOver.visibility = View.VISIBLE
                        llWaitPay.visibility = View.GONE
                        llSure.visibility = View.GONE
                        helper.setText(com.renbevan.tcjk.R.id.tv_stateOe, "已取消")
                    }
                    "7" -> {
                        llOrderOver.visibility = View.VISIBLE
                        llWaitPay.visibility = View.GONE
                        llSure.visibility = View.GONE
                        helper.setText(com.renbevan.tcjk.R.id.tv_stateOe, "已取消")
                    }
                    "8" -> {
                        llOrderOver.visibility = View.VISIBLE
                        llWaitPay.visibility = View.GONE
                        llSure.visibility = View.GONE
                        helper.setText(com.renbevan.tcjk.R.id.tv_stateOe, "已关闭")
                    }
                    "9" -> {
                        llWaitPay.visibility = View.GONE
                        llSure.visibility = View.GONE
                        llOrderOver.visibility = View.GONE
                        helper.setText(R.id.tv_stateOe, "退款中")
                    }
                    "10" -> {
                        // Status 10 is the only one that shows the confirm-receipt bar.
                        llSure.visibility = View.VISIBLE
                        llWaitPay.visibility = View.GONE
                        llOrderOver.visibility = View.GONE
                        helper.setText(R.id.tv_stateOe, "待收货")
                    }
                    "11" -> {
                        llOrderOver.visibility = View.VISIBLE
                        llWaitPay.visibility = View.GONE
                        llSure.visibility = View.GONE
                        helper.setText(R.id.tv_stateOe, "已完成")
                    }
                    "12" -> {
                        llOrderOver.visibility = View.VISIBLE
                        llWaitPay.visibility = View.GONE
                        llSure.visibility = View.GONE
                        helper.setText(R.id.tv_stateOe, "已完成")
                    }
                    else -> {

                    }
                }
            }
        }

    }

}

/*
 * Binds each order to a list row showing its creation time, item count, total and freight, a
 * nested list of its goods, and a status label with the matching action buttons. Tapping the row
 * or its goods list opens OrderDetailsActivity with the order's number and type fields. The
 * cancel, pay, confirm-receipt and delete buttons pass an action code and the row's position to
 * the operate callback given by the owning screen.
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
import com.renbevan.provider.data.healthy.response.OrderLisrRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.market.activity.OrderDetailsActivity
import kotlinx.android.synthetic.main.item_mall_order_list.view.*

class MarketOrdersAdapter(private val context: Context, data: MutableList<OrderLisrRes.Data>,private val operate:(type:Int,pos:Int)->Unit) :
    BaseQuickAdapter<OrderLisrRes.Data, BaseViewHolder>(R.layout.item_mall_order_list,data){
    override fun convert(helper: BaseViewHolder?, item: OrderLisrRes.Data?) {
        // The base class hands both parameters over as nullable platform types, so a null holder
        // or item leaves the row unbound.
        if(item==null ||helper==null) return
        helper.setText(R.id.tv_time,item.createTime)
        val llSureReceive =helper.getView<LinearLayout>(R.id.llSureReceive)
        val llPay =helper.getView<LinearLayout>(R.id.llPay)
        val llDelete =helper.getView<LinearLayout>(R.id.llDelete)
        val goodsCount=item.items.size
        // Amounts are held in hundredths and divided by 100 for display, so totalAmount 12345 with
        // freightAmount 500 gives 总额：¥123.45（运费¥5.0）.
        helper.setText(R.id.tv_allOrder,"共${goodsCount}件商品 "+"总额：¥"+item.totalAmount.toFloat()/100+"（运费"+"¥"+item.freightAmount/100f+"）")
        // The goods are copied into a fresh list, so the nested adapter gets its own mutable list.
        val list= mutableListOf<OrderLisrRes.Data.Items>()
        list.addAll(item.items)
        // A new adapter and layout manager are made on every bind, so a recycled row never keeps
        // the previous order's goods.
        val orderListAdapter =OrderListAdapter(context,list)
        helper.itemView.rv_goods.layoutManager=LinearLayoutManager(mContext)
        helper.itemView.rv_goods.adapter = orderListAdapter

        helper.itemView.singleClick {
            val bundle =Intent(context,OrderDetailsActivity::class.java)
            bundle.putExtra("orderNum",item.orderNum)
            bundle.putExtra("orderTypeCode",item.orderTypeCode)
            bundle.putExtra("orderTypeEnum",item.orderTypeEnum)
            context.startActivity(bundle)
        }

        // Each touch on the nested goods list is passed to the row's own onTouchEvent and its
        // result is returned. When that result is true, the list's own handling is skipped, so
        // taps there act as taps on the row.
        helper.itemView.rv_goods.setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                  return  helper.itemView.onTouchEvent(event)
            }

        })


        helper.itemView.tv_cancel.singleClick {
            // Action codes sent to operate are 1 cancel, 2 pay, 4 confirm receipt and 5 delete.
            // layoutPosition is read when the button is tapped, not at bind time, so it matches
            // the row's position at that moment.
            operate.invoke(1,helper.layoutPosition)
        }

        helper.itemView.tv_pay.singleClick {
            operate.invoke(2,helper.layoutPosition)
        }


        helper.itemView.tv_sureReceive.singleClick {
            operate.invoke(4,helper.layoutPosition)
        }

        helper.itemView.tv_delete.singleClick {
            operate.invoke(5,helper.layoutPosition)
        }


        // Any value not listed leaves the action rows as a recycled view
        // last set them, so they may show buttons from another order.
        when(item.status){
            "1","2"->{//待付款
                    // Statuses 1 and 2 both show as awaiting payment, with only the pay row
                    // visible.
                    llPay.visibility=View.VISIBLE
                    llSureReceive.visibility=View.GONE
                    llDelete.visibility=View.GONE
                    helper.setText(R.id.tv_status,"待支付")
            }
            "3"->{
                    llDelete.visibility=View.VISIBLE
                    llPay.visibility=View.GONE
                    llSureReceive.visibility=View.GONE
                    helper.setText(R.id.tv_status,"已关闭")
            }
            "4"->{
                  llPay.visibility=View.GONE
                  llSureReceive.visibility=View.GONE
                  llDelete.visibility=View.GONE
                  helper.setText(R.id.tv_status,"待发货")
            }
            "5"->{
                    llDelete.visibility=View.VISIBLE
                    llPay.visibility=View.GONE
                    llSureReceive.visibility=View.GONE
                    helper.setText(R.id.tv_status,"已完成")
            }
            "6"->{
                    llDelete.visibility=View.VISIBLE
                    llPay.visibility=View.GONE
                    llSureReceive.visibility=View.GONE
                    helper.setText(R.id.tv_status,"已取消")
            }
            "7"->{
                    // Status 7 renders the same as 6: cancelled, with only the delete row shown.
                    // Likewise 8 matches 3, and 11 and 12 match 5.
                    llDelete.visibility=View.VISIBLE
                    llPay.visibility=View.GONE
                    llSureReceive.visibility=View.GONE
                    helper.setText(R.id.tv_status,"已取消")
            }
            "8"->{
                    llDelete.visibility=View.VISIBLE
                    llPay.visibility=View.GONE
                    llSureReceive.visibility=View.GONE
                    helper.setText(R.id.tv_status,"已关闭")
            }
            "9"->{
                    // Refund in progress hides every action row, as awaiting shipment (4) does.
                    llPay.visibility=View.GONE
                    llSureReceive.visibility=View.GONE
                    llDelete.visibility=View.GONE
                    helper.setText(R.id.tv_status,"退款中")
            }
            "10"->{
                    // Awaiting receipt is the only status that shows the confirm-receipt row.
                    llSureReceive.visibility=View.VISIBLE
                    llDelete.visibility=View.GONE
                    llPay.visibility=View.GONE
                    helper.setText(R.id.tv_status,"待收货")
            }
            "11"->{
                    llDelete.visibility=View.VISIBLE
                    llPay.visibility=View.GONE
                    llSureReceive.visibility=View.GONE
                    helper.setText(R.id.tv_status,"已完成")
            }
            "12"->{//已完成
                    llDelete.visibility=View.VISIBLE
                    llPay.visibility=View.GONE
                    llSureReceive.visibility=View.GONE
                    helper.setText(R.id.tv_status,"已完成")
            }
        }
    }
}

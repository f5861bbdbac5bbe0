/*
 * Binds each activity-order row in a list in one of two modes chosen by type: SENDER shows the
 * recipient's name and avatar, and any other type shows the payer's. For each row, relationStatus
 * sets the secondary status label, and orderStatus sets the primary label and which action buttons
 * are visible. Button taps go back to the owning screen through operate, with an action code and
 * the row position. Tapping the row logs an analytics event and opens the detail page, and the
 * nested goods list passes its touches to the row.
 */
package com.renbevan.tcjk.ui.love.adapter

import android.content.Context
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.singleClick
import com.renbevan.provider.constant.UmengEvent
import com.renbevan.provider.data.healthy.response.ActivityOrdersRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ext.loadAliHeadPortrait
import com.renbevan.tcjk.ui.love.activity.HuoDongOrderDetailActivity
import com.renbevan.tcjk.ui.love.activity.HuoDongOrdersActivity
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.item_huo_dong_order_list.view.*

/**
 * 爱心社-活动订单:购买订单、赠送订单
 * */
class HuodongFragmentAdapter(private val type:Int,private val context: Context,
                             data: MutableList<ActivityOrdersRes.Data>,
                             private val operate: (Int, Int) -> Unit
) :
    BaseQuickAdapter<ActivityOrdersRes.Data, BaseViewHolder>(R.layout.item_huo_dong_order_list, data) {



    // Rows are recycled, so each bind first resets every view that a branch below may hide or
    // change; otherwise a row would keep the state of the order it showed before.
    override fun convert(helper: BaseViewHolder?, item: ActivityOrdersRes.Data?) {
        if (item != null && helper != null) {
            helper.itemView.ll_infoContainer.visibility=View.VISIBLE
            helper.itemView.tv_status2.visibility=View.VISIBLE
            // Hides the divider only on the last row; for example, with 5 items, position 4 has no
            // line and positions 0 to 3 show one.
            if(helper.adapterPosition==data.size-1){
                helper.itemView.viewLine.visibility=View.GONE
            }else{
                helper.itemView.viewLine.visibility=View.VISIBLE
            }

            // SENDER rows describe the recipient, and every other type value falls to the else
            // branch and describes the payer.
            if(type== HuoDongOrdersActivity.SENDER){
                //没有受赠人时隐藏信息栏
                if(item.giveName==null || item.giveName==""){
                    // This is hidden only here, so the reset at the top of the method restores it
                    // when a row with a recipient reuses this view.
                    helper.itemView.ll_infoContainer.visibility=View.GONE
                }
                helper.setText(R.id.tv_name,""+item.giveName)
                helper.setText(R.id.tv_info,"受赠人信息")
                helper.itemView.iv_headImg.loadAliHeadPortrait(item.giveImage)
            }else{
                helper.setText(R.id.tv_name,""+item.payName)
                helper.setText(R.id.tv_info,"赠送人信息")
                helper.itemView.iv_headImg.loadAliHeadPortrait(item.payImage)
            }

            // relationStatus covers values 1 to 5; with any other value, the text and colour set
            // by an earlier bind stay on the label.
            when(item.relationStatus){
                1->{
                    helper.itemView.tv_status2.text="待支付"
                    helper.itemView.tv_status2.setTextColor(context.resources.getColor(R.color.color_ffa763))
                }
                2->{
                    helper.itemView.tv_status2.text="待发货"
                    helper.itemView.tv_status2.setTextColor(context.resources.getColor(R.color.color_ffa763))
                }
                3->{
                    helper.itemView.tv_status2.text="待收货"
                    helper.itemView.tv_status2.setTextColor(context.resources.getColor(R.color.color_ffa763))
                }
                4->{
                    helper.itemView.tv_status2.text="已完成"
                    helper.itemView.tv_status2.setTextColor(context.resources.getColor(R.color.color1AE4C9))
                }
                5->{//关联订单是取消状态
                    helper.itemView.tv_status2.text="已取消"
                    helper.itemView.tv_status2.setTextColor(context.resources.getColor(R.color.color1AE4C9))
                }
            }

            // The two action containers are looked up once so each orderStatus branch below can
            // switch them.
            helper.setText(R.id.tv_CreateTime,item.createTime.toString())
            val llSureReceiv=helper.getView<LinearLayout>(R.id.ll_sureReceiv)
            val llPayOrder=helper.getView<LinearLayout>(R.id.ll_payOrder)
            //orderStatus	Integer	订单状态：1待支付，2待发货，3待收货，4已完成，5已取消
            when(item.orderStatus){
                // Pending payment shows only the pay action and hides both the chat entry and the
                // secondary status set above.
                1->{
                    helper.setText(R.id.tv_orderStatus,"待支付")
                    helper.setTextColor(R.id.tv_orderStatus,context.resources.getColor(R.color.color_ffa763))

                    llSureReceiv.visibility=View.GONE
                    llPayOrder.visibility=View.VISIBLE
                    helper.itemView.viewOne.visibility=View.VISIBLE
                    helper.itemView.tv_chat.visibility=View.GONE
                    helper.itemView.tv_status2.visibility=View.GONE
                }
                2,3->{
                    // A single template covers both states: orderStatus 2 gives "待发货" and 3 gives
                    // "待收货".
                    helper.setText(R.id.tv_orderStatus,"待${if(item.orderStatus==2) "发" else "收"}货")
                    helper.setTextColor(R.id.tv_orderStatus,context.resources.getColor(R.color.color_ffa763))

                    // Confirm receipt, and the viewOne view, appear only once the order is
                    // awaiting receipt (3), not while awaiting shipment (2).
                    llSureReceiv.visibility=if(item.orderStatus==3) View.VISIBLE else View.GONE
                    llPayOrder.visibility=View.GONE
                    helper.itemView.viewOne.visibility=if(item.orderStatus==3) View.VISIBLE else View.GONE
                    helper.itemView.tv_chat.visibility=View.VISIBLE
                    helper.itemView.tv_status2.visibility=View.VISIBLE
                }
                4->{
                    helper.setText(R.id.tv_orderStatus,"已完成")
                    helper.setTextColor(R.id.tv_orderStatus,context.resources.getColor(R.color.color1AE4C9))

                    llSureReceiv.visibility=View.GONE
                    llPayOrder.visibility=View.GONE
                    helper.itemView.viewOne.visibility=View.GONE
                    helper.itemView.tv_chat.visibility=View.VISIBLE
                    helper.itemView.tv_status2.visibility=View.VISIBLE
                }
                // Cancelled orders hide all actions, the chat entry and the secondary status, so
                // only the primary label remains.
                5->{//自己是取消状态
                    helper.setText(R.id.tv_orderStatus,"已取消")
                    helper.setTextColor(R.id.tv_orderStatus,context.resources.getColor(R.color.color1AE4C9))

                    llSureReceiv.visibility=View.GONE
                    llPayOrder.visibility=View.GONE
                    helper.itemView.viewOne.visibility=View.GONE
                    helper.itemView.tv_chat.visibility=View.GONE
                    helper.itemView.tv_status2.visibility=View.GONE
                }
            }

            // operate receives (action code, position): 1 for tv_sureReceiv, 2 for tv_viewFlo, 3
            // for tv_payOrder and 4 for tv_chat. layoutPosition is read when the tap happens, not
            // at bind time, so it matches the row's current place.
            helper.itemView.tv_sureReceiv.singleClick {
                operate.invoke(1,helper.layoutPosition)
            }
            helper.itemView.tv_viewFlo.singleClick {
                operate.invoke(2,helper.layoutPosition)
            }
            helper.itemView.tv_payOrder.singleClick {
                operate.invoke(3,helper.layoutPosition)
            }

            helper.itemView.tv_chat.singleClick {
                // The chat tap logs its analytics event before handing code 4 to operate.
                MobclickAgent.onEvent(context,UmengEvent.offerlove_activeOrderChat_clickCount)//爱心社-活动订单列表-点击IM图标
                operate.invoke(4,helper.layoutPosition)
            }

            // Copies the order's items into a new list, so the nested adapter holds its own list
            // rather than the order's.
            val datas= mutableListOf<ActivityOrdersRes.Data.Items>()
            datas.addAll(item.items)

            // A new nested adapter and layout manager are created on every bind, so a recycled row
            // never shows the previous order's goods.
            val adapter=HuoDongOrderListAdapter(context,datas)
            helper.itemView.rv_goods.layoutManager= LinearLayoutManager(mContext)
            helper.itemView.rv_goods.adapter=adapter

            // A row tap logs one of two analytics events, depending on type, before opening the
            // detail page.
            helper.itemView.singleClick {
                // Other type values log no event but still open the detail page.
                if(type==HuoDongOrdersActivity.SENDER){
                    MobclickAgent.onEvent(context,UmengEvent.offerlove_buyOrderDetail_clickCount)//爱心社-活动订单列表-查看购买的订单详情事件
                }else if(type==HuoDongOrdersActivity.RECEIVER){
                    MobclickAgent.onEvent(context,UmengEvent.offerlove_donateOrderDetail_clickCount)//爱心社-活动订单列表-查看捐赠的订单详情事件
                }
                // The detail page receives the order number, the mode and the waybill and
                // receiving-phone fields from this item, so it can show them as passed here.
                context.startActivity(Intent(this@HuodongFragmentAdapter.context,HuoDongOrderDetailActivity::class.java)
                    .putExtra("orderNum",item.orderNum)
                    .putExtra("type",type)
                    .putExtra("waybillId",item.waybillId)
                    .putExtra("waybillName",item.waybillName)
                    .putExtra("waybillNum",item.waybillNum)
                    .putExtra("receivingPhone",item.receivingPhone)
                )
            }

            //把rv的触摸交给itemView,使点击商品列表区域也能触发条目点击
            helper.itemView.rv_goods.setOnTouchListener(object : View.OnTouchListener {
                // Returning the row's result means that when the row consumes the event, the
                // nested list's own touch handling does not run for it.
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    return helper.itemView.onTouchEvent(event)
                }
            })
        }
    }
}

/*
 * Lists a user's points-exchange orders: each bind fills one row with the order number, a status
 * label, the time, the goods, the recipient and the address, and loads the goods picture with
 * Glide. Only orders of type 2 show a confirm button. Tapping it opens a confirmation dialog, and
 * only the dialog's confirm action passes the row position to the click callback, so the receipt
 * handling itself is left to whoever built the adapter. The activity passed in must be a
 * CreditsExchangeHistoryActivity, because the dialog is shown through its fragment manager.
 */
package com.renbevan.tcjk.ui.community.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.renbevan.provider.singleClick
import com.renbevan.provider.data.healthy.response.OrdersLisrRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.community.activity.CreditsExchangeHistoryActivity
import com.renbevan.tcjk.ui.dialog.CommonStringDialog

/**
 * 积分兑换历史
 */
class CreditsExchangeHistoryListAdapter(val activity: Activity,private val dataList: ArrayList<OrdersLisrRes.Data>,val click:(position:Int)->Unit) :
    RecyclerView.Adapter<CreditsExchangeHistoryListAdapter.CreditsExchangeHistoryViewHolder>() {
    override fun onBindViewHolder(holder: CreditsExchangeHistoryViewHolder, position: Int) {
        val item = dataList[position]
        holder.tvNumber.text = "兑换编号：" + item.orderNum
        // The order type picks both the status label and the confirm button's visibility; setting
        // visibility in each known branch keeps a recycled row from showing the button left over
        // from a previous order.
        holder.tvExchangeStatus.text = when (item.type) {
            1 -> {//1待发货
                holder.tvSure.visibility = View.GONE
                "待发货"
            }
            2 -> {//2待收货
                holder.tvSure.visibility = View.VISIBLE
                "待收货"
            }
            3 -> {//3已完成
                holder.tvSure.visibility = View.GONE
                "已完成"
            }
            else -> ""
        }
        holder.tvExchangeTime.text = "兑换时间：" + item.createTime
        holder.tvGoodsName.text = item.pointsCommodityName
        holder.tvGoodsDesc.text = item.subTitle
        holder.tvPerson.text = "收货人：" + item.recipientName + " " + item.recipientTel
        holder.tvPersonAddress.text = "收货地址：" + item.address

        // The callback receives the position captured when this row was bound, and cancelling the
        // dialog does nothing.
        holder.tvSure.singleClick {
            var dialog = CommonStringDialog.newInstance("确认已收到商品",object : CommonStringDialog.OnClickListener{
                override fun onConfirmClickListener() {
                    click(position)
                }
                override fun onCancelClickListener() {
                }
            })
            // The cast throws a ClassCastException if the adapter was built with any other
            // activity type.
            dialog.show((activity as CreditsExchangeHistoryActivity).supportFragmentManager,"credits")
        }
        // The placeholder image is shown until the picture from headImgUrl finishes loading.
        Glide.with(activity).load(item.headImgUrl.url).placeholder(R.mipmap.ic_placeholder)
            .into(holder.ivPicture)
        holder.itemView.singleClick {
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CreditsExchangeHistoryViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_credits_exchange_history,parent,false)
        return CreditsExchangeHistoryViewHolder(view)
    }

    /**
     * Each inflated row looks up its views once here, so rebinding only changes their contents.
     */
    inner class CreditsExchangeHistoryViewHolder(var view: View):RecyclerView.ViewHolder(view){
        var tvNumber: TextView = view.findViewById(R.id.tvNumber)
        var tvSure: TextView = view.findViewById(R.id.tvSure)
        var tvExchangeTime:TextView = view.findViewById(R.id.tvExchangeTime)
        var tvExchangeStatus:TextView = view.findViewById(R.id.tvExchangeStatus)
        var tvGoodsName: TextView = view.findViewById(R.id.tvGoodsName)
        var tvGoodsDesc: TextView = view.findViewById(R.id.tvGoodsDesc)
        var tvPerson: TextView = view.findViewById(R.id.tvPerson)
        var tvPersonAddress: TextView = view.findViewById(R.id.tvPersonAddress)
        var ivPicture:ImageView = view.findViewById(R.id.ivPicture)
    }
}

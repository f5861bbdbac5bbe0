/*
 * Lists shipment tracking traces, with each row showing the station text and its time. The row at
 * adapter position 0 is drawn in the teal color with a blue dot, and every other row in gray with
 * a gray dot. Both branches set all three views, so a recycled row never keeps the highlight of
 * the position it left.
 */
package com.renbevan.tcjk.ui.shop.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.data.healthy.response.ShopLogisticsRes
import com.renbevan.tcjk.R

class ShopLogistiAdapter(data: MutableList<ShopLogisticsRes.Traces>) : BaseQuickAdapter<ShopLogisticsRes.Traces, BaseViewHolder>(R.layout.item_logistics__list,data) {
     override fun convert(helper: BaseViewHolder?, item: ShopLogisticsRes.Traces?) {
          if (item != null && helper != null) {
               item.run {
                    helper.setText(R.id.tv_crruent,acceptStation)
                    helper.setText(R.id.tv_time,acceptTime)
               }
               // Position 0 is highlighted as given; the adapter does not sort, so it marks the
               // newest trace only if the list arrives in that order.
               if (helper.layoutPosition == 0){
                    helper.setTextColor(R.id.tv_crruent,mContext.resources.getColor(R.color.color_0EC5BF))
                    helper.setTextColor(R.id.tv_time,mContext.resources.getColor(R.color.color_0EC5BF))
                   var  v_tip = helper.itemView.findViewById<View>(R.id.v_tip)
                    v_tip.setBackgroundResource(R.drawable.circle_blue)
               }else{
                    helper.setTextColor(R.id.tv_crruent,mContext.resources.getColor(R.color.gray999))
                    helper.setTextColor(R.id.tv_time,mContext.resources.getColor(R.color.gray999))
                   var  v_tip = helper.itemView.findViewById<View>(R.id.v_tip)
                    v_tip.setBackgroundResource(R.drawable.circle_gray_c9)
               }
          }
     }
}

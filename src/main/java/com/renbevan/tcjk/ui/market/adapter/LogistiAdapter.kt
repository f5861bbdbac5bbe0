/*
 * Renders logistics trace entries as a timeline, each row showing the station text and its time.
 * The row at layout position 0 gets the highlight color and a blue dot; every other row gets gray
 * text and a gray dot, so the first entry in the list is the one marked.
 */
package com.renbevan.tcjk.ui.market.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.data.healthy.response.LogisticRes3.Traces
import com.renbevan.tcjk.R

class LogistiAdapter(data: MutableList<Traces>): BaseQuickAdapter<Traces, BaseViewHolder>(R.layout.item_logistics__list,data) {
    override fun convert(helper: BaseViewHolder?, item: Traces?) {
        if(null!=item&&null!=helper){
            helper.setText(R.id.tv_crruent,item.acceptStation)
            helper.setText(R.id.tv_time,item.acceptTime)
            // Both branches set the colors and the dot, because a recycled row would otherwise
            // keep the styling of whatever position it showed before.
            if(helper.layoutPosition==0){
                // mContext is the context field that BaseQuickAdapter provides, and it is used
                // here to read color resources.
                helper.setTextColor(R.id.tv_crruent,mContext.resources.getColor(R.color.color_0EC5BF))
                helper.setTextColor(R.id.tv_time,mContext.resources.getColor(R.color.color_0EC5BF))
                helper.itemView.run {
                    findViewById<View>(R.id.v_tip).setBackgroundResource(R.drawable.circle_blue)
                }

            }else{
                helper.setTextColor(R.id.tv_crruent,mContext.resources.getColor(R.color.gray999))
                helper.setTextColor(R.id.tv_time,mContext.resources.getColor(R.color.gray999))
                helper.itemView.run {
                    findViewById<View>(R.id.v_tip).setBackgroundResource(R.drawable.circle_gray_c9)
                }
            }
        }
    }

}

/*
 * Binds each delivery-tracking entry to a list row, showing its context text and its time. The row
 * at layout position 0 gets the highlight color and the blue dot, and every other row gets gray
 * text and a gray dot.
 */
package com.renbevan.tcjk.ui.prescription.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.data.healthy.response.PrescriptionDeliveryRes
import com.renbevan.tcjk.R

class PrecriptionLogistiAdapter(data: List<PrescriptionDeliveryRes>):
    BaseQuickAdapter<PrescriptionDeliveryRes, BaseViewHolder>(R.layout.item_precription_logistics__list,
    data) {

    override fun convert(helper: BaseViewHolder?, item: PrescriptionDeliveryRes?) {
        item?.run {
            helper?.run {
                setText(R.id.tv_crruent, item.context)
                setText(R.id.tv_days, item.time)
                // Both branches set the text colors and the dot background, so a recycled row that
                // was once at position 0 loses its highlight when it is bound elsewhere.
                if(helper.layoutPosition == 0){
                    setTextColor(R.id.tv_crruent, mContext.resources.getColor(R.color.color_0EC5BF))
                    setTextColor(R.id.tv_days, mContext.resources.getColor(R.color.color_0EC5BF))
                    itemView.findViewById<View>(R.id.v_tip).setBackgroundResource(R.drawable.circle_blue)
                }else{
                    setTextColor(R.id.tv_crruent, mContext.resources.getColor(R.color.gray999))
                    setTextColor(R.id.tv_days, mContext.resources.getColor(R.color.gray999))
                    itemView.findViewById<View>(R.id.v_tip).setBackgroundResource(R.drawable.circle_gray_c9)
                }
            }
        }
    }
}

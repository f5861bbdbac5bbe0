/*
 * Fills each BaseQuickAdapter row of MedicineClassificationInfo with picture, indication, daily
 * usage, name, price and a quantity. The context must be a UserMedicineOrderActivity, whose type,
 * mGetDays and mPlanDays fields decide which quantity is shown. Entries with medicineType 2
 * instead show medicineName, a fixed label in place of the price and the remaining inventory.
 */
package com.renbevan.tcjk.ui.medicine.adapter

import android.text.Html
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.basemodule.glide.Glide
import com.renbevan.provider.data.healthy.response.MedicineClassificationInfo
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.medicine.activity.UserMedicineOrderActivity

class DrinkDrugsAdapter(layoutResId: Int,
                        data:ArrayList<MedicineClassificationInfo> ?= null):
    BaseQuickAdapter<MedicineClassificationInfo, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: MedicineClassificationInfo) {

        Glide.with(mContext)
            .load(item.image?.url)
            .placeholder(R.mipmap.ic_placeholder)
            .into(helper.itemView.findViewById(R.id.ivMedicine) as ImageView)

        helper.setText(R.id.tvFunction, Html.fromHtml(item.indication))
            .setText(R.id.tvUsage,
                if (item.units.isNullOrEmpty()){
                    "每天：${item.usageDays}次, 每次：${item.usageTimes}粒"
                }else{
                    "每天：${item.usageDays}次, 每次：${item.usageTimes}${item.units}"
                })


        // A null medicineType also takes this branch, as does every value other than 2.
        if(item.medicineType == null || item.medicineType != 2){

            helper.itemView.findViewById<TextView>(R.id.tvDrugName).text = item.salesName
            helper.itemView.findViewById<TextView>(R.id.tvPrice).text =  "￥${(item.partnerPrice?:0L)/100f}"

            // Casting mContext throws if the adapter runs under any other context; with type 2 the
            // quantity is selectNum, otherwise it comes from mGetDays.
            if ((mContext as UserMedicineOrderActivity).type == 2){
                helper.itemView.findViewById<TextView>(R.id.tvDrugNum).text = "x${item.selectNum}"
            }else{

                // With mGetDays empty, binding stops here, so tvDrugNum keeps whatever text it
                // already had.
                if ((mContext as UserMedicineOrderActivity).mGetDays.size == 0){
                    return
                }

                (mContext as UserMedicineOrderActivity).mGetDays.get(helper.layoutPosition)?.apply {
                    // mPlanDays picks a field of the entry at this row's layout position; e.g. 5
                    // shows x followed by fiveTime, and any value other than 1, 3, 5 or 7 leaves
                    // the quantity text unchanged.
                    when((mContext as UserMedicineOrderActivity).mPlanDays){
                        1->{
                            helper.itemView.findViewById<TextView>(R.id.tvDrugNum).text = "x${singleTime}"
                        }
                        3->{
                            helper.itemView.findViewById<TextView>(R.id.tvDrugNum).text = "x${threeTime}"
                        }
                        5->{
                            helper.itemView.findViewById<TextView>(R.id.tvDrugNum).text = "x${fiveTime}"
                        }
                        7->{
                            helper.itemView.findViewById<TextView>(R.id.tvDrugNum).text = "x${sevenTime}"
                        }
                    }
                }
            }

        }else{
            helper.itemView.findViewById<TextView>(R.id.tvDrugName).text = item.medicineName
            helper.itemView.findViewById<TextView>(R.id.tvPrice).text = "自储药"
            // The inventory unit falls back to a fixed default word when units is null.
            helper.itemView.findViewById<TextView>(R.id.tvDrugNum).text = "存量${item.inventory}${item.units?:"盒"}"
        }

    }
}

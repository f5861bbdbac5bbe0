/*
 * Fills each row of the use-medicine order list from a CalculateVOList item, showing its price, a
 * quantity and an icon. The quantity shown depends on mPlanDays, read from the hosting
 * UserMedicineOrderActivity each time a row is bound.
 */
package com.renbevan.tcjk.ui.medicine.adapter

import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.data.healthy.response.GetDaysRes.CalculateVOList
import com.renbevan.tcjk.R
import com.renbevan.tcjk.ui.medicine.activity.UserMedicineOrderActivity

class UseMedcineListAdapter(data: List<CalculateVOList>) :
    BaseQuickAdapter<CalculateVOList, BaseViewHolder>(R.layout.item_use_medicine_order, data) {

    override fun convert(helper: BaseViewHolder?, item: CalculateVOList?) {
        if (item == null || helper == null) return
        val v = helper.itemView
        v.findViewById<TextView>(R.id.tv_money).text = "${(item.price / 100)}"
        // mContext must be a UserMedicineOrderActivity; any other context makes this cast throw
        // ClassCastException.
        val t = mContext as UserMedicineOrderActivity

        // Only plan lengths 1, 3, 5 and 7 pick a count field; any other value leaves the tv_num
        // text as it was.
        when (t.mPlanDays) {
            1 -> {
                v.findViewById<TextView>(R.id.tv_num).text = "x${item.singleTimeShop}"
            }
            3 -> {
                v.findViewById<TextView>(R.id.tv_num).text = "x${item.threeTimeShop}"
            }
            5 -> {
                v.findViewById<TextView>(R.id.tv_num).text = "x${item.fiveTimeShop}"
            }
            7 -> {
                v.findViewById<TextView>(R.id.tv_num).text = "x${item.sevenTimeShop}"
            }
        }

        Glide.with(v.context)
            .load(item.url)
            .placeholder(R.drawable.ic_temp_placeholder)
            .into(helper.getView<ImageView>(com.renbevan.mvplibrary.R.id.iv_icon))
    }
}

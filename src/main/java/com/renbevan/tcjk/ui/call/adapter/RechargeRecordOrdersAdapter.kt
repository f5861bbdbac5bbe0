/*
 * Renders recharge history entries through BaseQuickAdapter. convert fills each row's name, pay
 * time and count, and getType maps the numeric type code to a display label.
 */
package com.renbevan.tcjk.ui.call.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.data.healthy.response.RechargeHisRes
import com.renbevan.tcjk.R

class RechargeRecordOrdersAdapter(data: MutableList<RechargeHisRes.Data>) :
    BaseQuickAdapter<RechargeHisRes.Data, BaseViewHolder>(R.layout.item_recharge_record, data) {
    override fun convert(helper: BaseViewHolder, item: RechargeHisRes.Data?) {
        // A null item skips binding, so a recycled row keeps its previous values.
        item?.let {
            helper.itemView.findViewById<TextView>(R.id.tv_name).text = getType(it.type)
            helper.itemView.findViewById<TextView>(R.id.tv_time).text = it.payTime
            helper.itemView.findViewById<TextView>(R.id.tv_times).text = "${it.times}次"

        }
    }



    /**
     * Codes 5, 6 and any unknown code all share the activity label. For example, 4 gives the
     * medicine-box binding gift label and 9 falls to the activity label.
     */
    private fun getType(type:Int):CharSequence{
        return when(type){
            1 -> "卡密充值"
            2 -> "套餐充值"
            3 -> "新用户注册"
            4 -> "绑定药箱赠送"
            5 -> "活动获取"
            6 -> "活动获取"
            else -> "活动获取"
        }
    }
}

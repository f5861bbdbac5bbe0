/*
 * Shows change-medicine orders, each with its medicine chest number, a coloured status label, and
 * a nested list of the order's items. Every bind gives the inner RecyclerView a fresh layout
 * manager and a new MedicineReqDetailListAdapter, built with this order's id and a copy of its
 * items.
 */
package com.renbevan.tcjk.ui.medicine.adapter

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.data.healthy.response.ChangeMedicineOrdersRes
import com.renbevan.tcjk.R

class MedicineReqListAdapter(
    private val context:Context,
    layoutResId:Int,
    data:MutableList<ChangeMedicineOrdersRes.DataList>? = null
) : BaseQuickAdapter<ChangeMedicineOrdersRes.DataList,BaseViewHolder>(layoutResId,data){

    override fun convert(helper: BaseViewHolder, item: ChangeMedicineOrdersRes.DataList) {
        helper.itemView.findViewById<TextView>(R.id.tv_num).text = item.medicineChestNo
        // Statuses 1 and 2 share the orange colour; status 3 and any other value use grey. Every
        // branch sets both the text and the colour, so recycled rows never keep a stale colour.
        when(item.status){
            //状态：1待接单，2配药中，3已完成
            1->{
                helper.itemView.findViewById<TextView>(R.id.tv_status).setTextColor(mContext.resources.getColor(R.color.color_ffa763))
                helper.itemView.findViewById<TextView>(R.id.tv_status).text = "待接单"
            }
            2->{
                helper.itemView.findViewById<TextView>(R.id.tv_status).setTextColor(mContext.resources.getColor(R.color.color_ffa763))
                helper.itemView.findViewById<TextView>(R.id.tv_status).text = "配药中"
            }
            3->{
                helper.itemView.findViewById<TextView>(R.id.tv_status).text = "已完成"
                helper.itemView.findViewById<TextView>(R.id.tv_status).setTextColor(mContext.resources.getColor(R.color.gray999))
            }
            else->{
                helper.itemView.findViewById<TextView>(R.id.tv_status).text = "未知状态"
                helper.itemView.findViewById<TextView>(R.id.tv_status).setTextColor(mContext.resources.getColor(R.color.gray999))
            }
        }
        // The copy gives the child adapter its own list, so changes the child makes do not alter
        // item.itemVOS.
        val tempList= arrayListOf<ChangeMedicineOrdersRes.DataList.ItemVOS>().apply {
            addAll(item.itemVOS)
        }
        // A new layout manager is created on every bind because the inner RecyclerView is reused
        // across different orders.
        helper.itemView.findViewById<RecyclerView>(R.id.rv_medicine).layoutManager = LinearLayoutManager(mContext)
        // The order id is converted with toString, and the constructor's context is passed for the
        // child's image loading and intent building.
        val likeMedicineAdapter = MedicineReqDetailListAdapter(item.id.toString(),context,R.layout.item_medicine_req_detail,tempList)
        helper.itemView.findViewById<RecyclerView>(R.id.rv_medicine).adapter = likeMedicineAdapter
    }

}

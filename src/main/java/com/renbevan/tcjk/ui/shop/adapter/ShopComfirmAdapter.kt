/*
 * Binds each provider group on the order-confirmation screen: freight text, provider name, item
 * count, group total including freight, and a nested list of its commodities that is rebuilt on
 * every bind.
 */
package com.renbevan.tcjk.ui.shop.adapter

import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevan.provider.data.healthy.response.ShopGetCarsRes
import com.renbevan.tcjk.R
import com.renbevan.tcjk.util.MoneyUtils

/**
 * 购物车下单确认页面列表
 */
class ShopComfirmAdapter(
    layoutResId: Int, data: List<ShopGetCarsRes>,
) :
    BaseQuickAdapter<ShopGetCarsRes, BaseViewHolder>(layoutResId, data) {


    override fun convert(helper: BaseViewHolder, item: ShopGetCarsRes) {
        // Freight of zero or less is shown as free shipping.
        if (item.freightAmount > 0) {
            helper.itemView.findViewById<TextView>(R.id.tv_frightTxt).text ="邮费：${MoneyUtils.formatSymbolMoney(item.freightAmount)}"
        }else{
            helper.itemView.findViewById<TextView>(R.id.tv_frightTxt).text ="免邮"
        }
        helper.itemView.findViewById<TextView>(R.id.tv_provide).text = item.providerName
        // The count is the number of commodity lines, not the summed quantities. For example, two
        // lines with numbers 3 and 1 show 共2件.
        helper.itemView.findViewById<TextView>(R.id.tv_count).text = "共${item.commodities.size}件"
        var totalMoney = 0L
        item.commodities.forEach {
            // The group total is the sum of salesPrice × number plus freightAmount. For example,
            // 1200×2 + 500×1 + freight 800 = 3700, passed to MoneyUtils in the same units.
            totalMoney += (it.salesPrice * it.number)
        }
        helper.itemView.findViewById<TextView>(R.id.tv_totalMoney).text = MoneyUtils.formatMoney(totalMoney + item.freightAmount)
        //加载
        val rvView = helper.getView<RecyclerView>(R.id.rv_shopCarGoods)
        // A fresh list copy is made per bind, so the nested adapter never shares the group's
        // commodities list.
        val rvData = arrayListOf<Any>()
        rvData.addAll(item.commodities)
        val listAdapter = ShopComfirmListAdapter(
            R.layout.item_shop_comfirm_list_layout, rvData
        )
        rvView.let {
            it.layoutManager = LinearLayoutManager(mContext)
            it.adapter = listAdapter
        }
        listAdapter.notifyDataSetChanged()
    }

}

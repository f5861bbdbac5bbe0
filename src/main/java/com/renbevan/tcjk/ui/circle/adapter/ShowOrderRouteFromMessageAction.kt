/*
 * Routes a tap on an order message. The "data" extension is parsed by Gson into a list of order
 * numbers. Multiple numbers open the shop order list, a single one opens its order detail, and a
 * null parse does nothing.
 */
package com.renbevan.tcjk.ui.circle.adapter

import android.content.Intent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hyphenate.chat.EMMessage
import com.renbevan.tcjk.ui.shop.activity.ShopMyOrdersActivity
import com.renbevan.tcjk.ui.shop.activity.ShopOrderDetailActivity

/**
 * 查看订单
 */
internal class ShowOrderRouteFromMessageAction(val holder: ChatAdapter.TxtViewHolder, val message: EMMessage) : () -> Unit {
    override fun invoke() {
        val type = object : TypeToken<List<String>>() {}.type
        // TypeToken supplies the full generic List<String> type to fromJson. A "data" value
        // stringified as "null" produces null here.
        val ext = Gson().fromJson<List<String>>("${message.ext()["data"]}", type)
        ext?.let {
            // Example: ["P1","P2"] has size 2, so the list opens. ["P1"] sends "P1" as orderNum to
            // the detail screen.
            if (it.size > 1) {
                val intent = Intent(holder.adapter.activity, ShopMyOrdersActivity::class.java)
                holder.adapter.activity.startActivity(intent)
            } else {
                val intent = Intent(holder.adapter.activity, ShopOrderDetailActivity::class.java)
                intent.putExtra("orderNum", it[0])
                holder.adapter.activity.startActivity(intent)
            }
        }
    }
}

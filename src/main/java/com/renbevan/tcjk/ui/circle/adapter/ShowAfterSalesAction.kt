/*
 * Action that opens the after-sales order screen. It passes the text of the message's "data"
 * extension under the extra key "afterSaleNum".
 */
package com.renbevan.tcjk.ui.circle.adapter

import android.content.Intent
import com.hyphenate.chat.EMMessage
import com.renbevan.tcjk.ui.market.activity.OrderAfterSalesActivity

internal class ShowAfterSalesAction(val holder: ChatAdapter.TxtViewHolder, val message: EMMessage) : () -> Unit {
    override fun invoke() {
        val intent = Intent(holder.adapter.activity, OrderAfterSalesActivity::class.java)
        // The template stringifies whatever value the ext map holds for "data".
        intent.putExtra("afterSaleNum", "${message.ext()["data"]}")
        holder.adapter.activity.startActivity(intent)
    }
}

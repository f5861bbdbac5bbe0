/*
 * Action that opens the expert order detail screen. It passes the stringified "data" map entry as
 * "orderNum", with the same steps as ShowExpertOrderAction.
 */
package com.renbevan.tcjk.ui.circle.adapter

import android.content.Intent
import com.renbevan.tcjk.ui.expert.activity.ExpertOrderDetailActivity

/**
 * 查看订单
 */
internal class ShowExpertOrderCopyAction(val holder: ChatAdapter.TxtViewHolder, val map: Map<String, Any>) : () -> Unit {
    override fun invoke() {
        try {
            // The try block catches failures from building or launching the intent, so a click
            // then just logs.
            val orderNumber = "${map["data"]}"
            val intent = Intent(holder.adapter.activity, ExpertOrderDetailActivity::class.java)
            intent.putExtra("orderNum", orderNumber)
            holder.adapter.activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/*
 * A click action that reads the "data" entry of a message map and opens the cash withdrawal detail
 * screen, using the holder's adapter activity as context.
 */
package com.renbevan.tcjk.ui.circle.adapter

import android.content.Intent

import com.renbevan.tcjk.ui.profit.activity.CashWithdrawalDetailActivity

internal class OpenCashWithdrawalDetail(
    private val holder: ChatAdapter.TxtViewHolder,
    private val map: Map<*, *>
) : () -> Unit {
    override fun invoke() {
        try {
            val cashId = map["data"].toString()
            val intent = Intent(holder.adapter.activity, CashWithdrawalDetailActivity::class.java)
            // A missing key gives the text "null", so toLong throws there; the catch only logs,
            // and no screen opens.
            intent.putExtra("cashId", cashId.toLong())
            holder.adapter.activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
